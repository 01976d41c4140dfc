package unnamed;

import java.util.Vector;

/**
 * The main menu: open a database file, open each database packed in the MIDlet (named, comma
 * separated, in the application property Databases), create a new database.
 */
public final class Menu extends Form implements ActionHandler {
    private final ListView list = new ListView();

    public Menu(Context context) {
        super(Strings.get("app_name"));
        Vector items = new Vector();
        items.addElement(new MenuEntry(context));
        String packed = context.getProperty("Databases");
        for (int start = 0; packed != null && start < packed.length(); ) {
            int end = packed.indexOf(',', start);
            end = end < 0 ? packed.length() : end;
            if (packed.substring(start, end).trim().length() > 0) {
                items.addElement(new OpenItem(context, packed.substring(start, end).trim()));
            }
            start = end + 1;
        }
        items.addElement(new DatabaseController(context));
        list.setModel(new ResultsModel(items));
        list.setRenderer(new ResultCellRenderer(false));
        list.addActionListener(this);
        setLayout(new BorderLayout());
        addComponent("Center", list);
        setFocused(list);
        context.commandLayout.layoutButtons(this, new Command[] {new MainMenuHelpAction(this, Strings.get("help"))}, null);
    }

    /** Fire on an item starts it. */
    public final void onAction(ActionEvent event) {
        ((MenuEntry) list.getSelected()).launch();
    }
}
