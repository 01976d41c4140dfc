package unnamed;

/** Menu entry that pops up an open dialog. */
public final class OpenItem extends MenuEntry {

    public OpenItem(Context context, String databaseName) {
        super(context);
        // The database name becomes the entry name, shown after the localized "open" text.
        name = databaseName;
    }

    public final void launch() {
        new OpenDbDialog(context, this).show();
    }

    public final String toString() {
        return Strings.get("open") + " " + getName();
    }
}
