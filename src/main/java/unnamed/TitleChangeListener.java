/*
 * Keeps an entry's title in step with the dialog's title field.
 */
package unnamed;

/**
 * Writes the edited title to the entry.
 */
final class TitleChangeListener implements DataChangedListener {
    private final CreateEntryDialog dialog;
    private final Entry entry;

    TitleChangeListener(CreateEntryDialog dialog, Entry entry) {
        this.dialog = dialog;
        this.entry = entry;
    }

    public final void dataChanged(int index, int size) {
        // Index and size are ignored; the field's whole text is copied into the entry on every
        // change.
        entry.setTitle(dialog.titleField.getText());
    }
}
