package unnamed;

/**
 * A main menu item; this one opens a database file: the file chooser, the password dialog, a
 * key file if wanted, then opening with progress.
 */
public class MenuEntry {
    public final Context context;
    String name;
    /** The chosen database file, or null for a database packed in the MIDlet (named name). */
    String url;
    /** The dialog on screen, shown again when a chooser is cancelled or opening failed. */
    Form dialog;
    /** The password typed before choosing a key file. */
    String password;

    public MenuEntry(Context context) {
        this.context = context;
        name = Strings.get("open_file");
    }

    public final String getName() {
        return name;
    }

    public String toString() {
        return getName();
    }

    public void launch() {
        dialog = null;
        choose(new DatabaseFileChooserListener(this));
    }

    final void choose(FileChooserCallback callback) {
        AttachmentChooser chooser = new AttachmentChooser(context, callback, true);
        chooser.fileMode = true;
        chooser.show();
    }

    public void databaseChosen(String url) {
        this.url = url;
        dialog = new OpenDbDialog(context, this);
        dialog.show();
    }

    public final void chooserCancelled() {
        if (dialog != null) {
            dialog.show();
        } else {
            context.showMain();
        }
    }

    public void keyFileChosen(String keyFileUrl) {
        open(password, keyFileUrl);
    }

    public final void closeDialog() {
        context.showMain();
    }

    public final String getDialogTitle() {
        return url != null ? url.substring(url.lastIndexOf('/') + 1) : name;
    }

    /** Use key file: keeps the password and chooses the key file. */
    final void useKeyFile(String password) {
        this.password = password;
        dialog = Application.getInstance().getCurrent();
        choose(new KeyFileChooserListener(this));
    }

    /** Opens the database with the password and the key file (either may be null). */
    final void open(final String password, final String keyFileUrl) {
        if (keyFileUrl == null) {
            dialog = Application.getInstance().getCurrent();
        }
        final boolean packed = url == null;
        final Engine engine = packed ? new ServiceFactory() {
            protected StorageBackend createStorage() {
                return new ResourceIOFactory();
            }
        }.createService().getStorage() : context.core.getStorage();
        final Database[] opened = new Database[1];
        Exception failure = new ProgressForm(getDialogTitle()) {
            void work() throws Exception {
                byte[] key = keyFileUrl == null ? null : context.core.getStorage().readKeyFile(keyFileUrl);
                opened[0] = engine.open(packed ? "/" + name + ".kdb" : url, password, key, this);
            }
        }.start();
        if (opened[0] != null) {
            context.open(opened[0], engine, !packed);
            return;
        }
        if (failure != null) {
            report(failure);
        }
        dialog.show();
    }

    /** Tells the user why the database could not be opened or written. */
    static void report(Exception failure) {
        Logger.log("Database failed - " + failure, 4);
        String text = failure instanceof AppException ? Strings.get(failure.getMessage())
                : Strings.get("io_error") + failure.getMessage();
        Dialogs.show(Strings.get("error"), text, Strings.get("ok"), null);
    }
}
