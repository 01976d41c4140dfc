/*
 * Copies the dialog's notes field text into the entry on each change the field reports; the
 * change's index and size are not used.
 */
package unnamed;

/**
 * Writes the edited notes to the entry.
 */
final class NotesChangeListener implements DataChangedListener {
    private final CreateEntryDialog dialog;
    private final Entry entry;

    NotesChangeListener(CreateEntryDialog dialog, Entry entry) {
        this.dialog = dialog;
        this.entry = entry;
    }

    public final void dataChanged(int index, int size) {
        entry.setNotes(dialog.notesField.getText());
    }
}
