/*
 * Keeps an entry's URL in step with the dialog's URL field.
 */
package unnamed;

/**
 * Writes the edited URL to the entry.
 */
final class UrlChangeListener implements DataChangedListener {
    private final CreateEntryDialog dialog;
    private final Entry entry;

    UrlChangeListener(CreateEntryDialog dialog, Entry entry) {
        this.dialog = dialog;
        this.entry = entry;
    }

    public final void dataChanged(int index, int size) {
        // Index and size are ignored; the field's whole text is copied into the entry on every
        // change.
        entry.setUrl(dialog.urlField.getText());
    }
}
