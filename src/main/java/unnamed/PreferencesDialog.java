package unnamed;

/**
 * The statistics of a database: its groups, entries, expired entries, attachments and key
 * rounds, counted each time it is shown. One is kept, for the database it was made for.
 */
public final class PreferencesDialog extends Panel {
    static PreferencesDialog instance;
    final Database database;
    private final Label counts = new Label();

    PreferencesDialog(Context context, Database database) {
        super(context, Strings.get("stats"));
        this.database = database;
        addComponent(counts);
        context.commandLayout.layoutButtons(this, new Command[] {backCommand, new StatsHelpCommand(this, Strings.get("help"))},
            backCommand);
    }

    public final void show() {
        int expired = 0, attachments = 0;
        for (int i = 0; i < database.entries.size(); i++) {
            Entry entry = (Entry) database.entries.elementAt(i);
            expired += entry.isExpired() ? 1 : 0;
            attachments += entry.hasAttachment() ? 1 : 0;
        }
        counts.setText(Strings.get("stats_groups") + database.groups.size() + "\n" + Strings.get("stats_entries")
                + database.entries.size() + "\n" + Strings.get("stats_expired") + expired + "\n"
                + Strings.get("stats_attachments") + attachments + "\n" + Strings.get("editdb_rounds") + " " + database.getRounds());
        super.show();
    }
}
