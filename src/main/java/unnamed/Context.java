package unnamed;

/**
 * The MIDlet, and the application's state that the screens read: the core, the settings, the
 * open database and its security timer.
 */
public final class Context extends javax.microedition.midlet.MIDlet implements PropertyProvider {
    /** Lays out the commands of every screen. */
    public final ToolbarLayout commandLayout = new ToolbarLayout();
    public boolean showPasswords;
    /** On LG phones password fields are not masked. */
    public boolean isLGE;
    public Service core;
    public SecurityTimer securityTimer;
    public Settings settings;
    /** The entry the browser shows as selected. */
    public Entry selectedItem;
    /** Whether the open database may be changed; one packed in the MIDlet may not. */
    public boolean editable = true;
    /** The display. */
    public Application display;
    /** The open database, or null. */
    public Database database;
    private Menu menu;

    protected final void startApp() {
        if (display != null) {
            return;
        }
        Application.init(this);
        display = Application.getInstance();
        ThemeManager.loadTheme();
        String theme = getProperty("Theme");
        ThemeManager.setTheme(theme != null ? theme : "default");
        commandLayout.init();
        reset();
        String platform = System.getProperty("microedition.platform");
        isLGE = platform != null && platform.startsWith("LG");
        core = new ServiceFactory().createService();
        showMain();
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        if (securityTimer != null) {
            securityTimer.stop();
        }
    }

    /** Shows the main menu. */
    public final void showMain() {
        if (menu == null) {
            menu = new Menu(this);
        }
        menu.show();
    }

    /** A database was opened with the engine that read it: starts its security timer and shows it. */
    final void open(Database db, Engine engine, boolean editable) {
        database = db;
        this.editable = editable;
        if (settings.timeout > 0) {
            securityTimer = new SecurityTimer(this, db, settings.timeout * 60000L);
            new Thread(securityTimer).start();
        }
        new EditorFrame(this, db, engine).show();
    }

    public final String getProperty(String name) {
        return getAppProperty(name);
    }

    /** Reads the settings again. */
    public final void reset() {
        settings = new Settings(this);
        showPasswords = settings.showPasswords;
    }

    public final Settings getSettings() {
        return settings;
    }
}
