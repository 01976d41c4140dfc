/*
 * Browses an open database one group at a time in a single list. The group's subgroups come first
 * and its entries after them. reload rebuilds the list, the title and the command set from the
 * Database whenever the group shown changes. Fire steps into a group or opens an entry editor, and
 * back climbs to the parent group. At the top level, back runs the close command. The static
 * helpers let other classes refresh the browser, save the database (optionally closing afterwards)
 * and close it, which also clears the database from the shared Context.
 */
package unnamed;

import java.util.Vector;

/**
 * The database browser: the groups and entries of the group shown (null: the top
 * level). Fire opens a group or an entry, back goes up and at the top closes.
 */
public final class EditorFrame extends Panel implements ActionHandler {
    public final Database database;
    final Engine engine;
    public ObservableNode group;
    private final ListView list = new ListView();
    private final Command save, newEntry, newGroup, editGroup, search, settings, stats, refresh, close, closeSession, help;

    public EditorFrame(Context context, Database database, Engine engine) {
        super(context, "");
        this.database = database;
        this.engine = engine;
        list.setRenderer(new NodeCellRenderer(context, database, true));
        list.addActionListener(this);
        setLayout(new BorderLayout());
        addComponent("Center", list);
        setFocused(list);
        addCommandListener(new PanelRefreshListener(context));
        save = new FlagAction(this, Strings.get("save"));
        newEntry = new OpenRecentAction(this, Strings.get("new_entry"));
        newGroup = new OpenDatabaseAction(this, Strings.get("new_group"));
        editGroup = new OpenDatabaseAction(this, Strings.get("edit_group"));
        search = new ShowPanelAction(Strings.get("search"), new DocumentEditor(context, this));
        settings = new StartTaskAction(this, Strings.get("edit_db"));
        stats = new ShowDialogAction(this, Strings.get("stats"));
        refresh = new RefreshAction(this, Strings.get("refresh"));
        close = new ConfirmCloseAction(this, Strings.get("close"));
        closeSession = new CloseSessionAction(this, Strings.get("close_session"));
        help = new HelpAction(this, Strings.get("help"));
        // Runs last because reload lays out the command fields assigned above.
        reload();
    }

    /** Fire: into a group, or open an entry. */
    public final void onAction(ActionEvent event) {
        Object item = list.getSelected();
        if (item instanceof ObservableNode) {
            group = (ObservableNode) item;
            reload();
            // Stepping into a group always starts on its first row.
            list.setSelectedIndex(0);
        } else if (item instanceof Entry) {
            new CreateEntryDialog(context, (Entry) item, true, context.editable).show();
        }
    }

    protected final void onBack() {
        if (group == null) {
            // Back at the top level goes through the close command rather than closing directly.
            close.onAction(new ActionEvent(this));
            return;
        }
        // The group just left is kept so it can be selected in the parent's list. Subgroups fill
        // the first rows, so its index in children is its row; -1 becomes 0.
        ObservableNode child = group;
        group = database.parentOf(child);
        reload();
        list.setSelectedIndex(Math.max(0, database.children(group).indexOf(child)));
    }

    /** Lists the groups and entries of the group shown again, with the commands that fit it. */
    final void reload() {
        // The Vector from children is fresh, so entries can be appended to it, which keeps groups
        // above entries.
        Vector items = database.children(group);
        Vector entries = database.entriesOf(group);
        for (int i = 0; i < entries.size(); i++) {
            items.addElement(entries.elementAt(i));
        }
        int selected = list.getSelectedIndex();
        list.setModel(new ResultsModel(items));
        // The old row is kept but clamped to the new size: row 5 in a 3-item list becomes 2, and
        // an empty list gives 0.
        list.setSelectedIndex(Math.min(selected, Math.max(0, items.size() - 1)));
        // At the top level the title is the file name after the last slash, so "/cards/pw.kdb"
        // shows "pw.kdb".
        getTitleComponent().setText(group != null ? group.name : database.path.substring(database.path.lastIndexOf('/') + 1));
        // New entry is offered only inside a group. The same slot holds edit group inside a group
        // and new group at the top level.
        context.commandLayout.layoutButtons(this, new Command[] {backCommand, save, group != null ? newEntry : null,
            group != null ? editGroup : newGroup, search, settings, stats, refresh, close, closeSession, help}, backCommand);
    }

    /** Shows the group of the entry with the entry selected. */
    final void select(Entry entry) {
        group = database.parentOf(entry);
        reload();
        Vector entries = database.entriesOf(group);
        // Entries occupy the last rows, so an entry's row is list size minus entry count plus its
        // index. With 3 groups and 4 entries, entry 2 is at row 7-4+2=5.
        list.setSelectedIndex(Math.max(0, list.size() - entries.size() + entries.indexOf(entry)));
        context.selectedItem = entry;
    }

    static Context getContext(EditorFrame ed) {
        return ed.context;
    }

    static void refresh(EditorFrame ed) {
        ed.reload();
    }

    /** Writes the database over its file with progress, then closes it when asked to. */
    static void save(final EditorFrame ed, boolean close) {
        Exception failure = new ProgressForm(Strings.get("save")) {
            void work() throws Exception {
                ed.engine.save(ed.database, this);
            }
        }.start();
        if (failure != null) {
            MenuEntry.report(failure);
        }
        // Closes only when the save succeeded. A failed save reports the error and returns to the
        // browser, so unsaved changes stay open.
        if (failure == null && close) {
            close(ed);
        } else {
            ed.show();
        }
    }

    /** Closes the database and goes back to the main menu. */
    static void close(EditorFrame ed) {
        Context context = ed.context;
        // The timer is stopped first so it cannot act on a database that is being closed.
        if (context.securityTimer != null) {
            context.securityTimer.stop();
        }
        // Database.close wipes the key material and empties the group and entry lists before the
        // context drops its references.
        ed.database.close();
        context.database = null;
        context.selectedItem = null;
        context.showMain();
    }
}
