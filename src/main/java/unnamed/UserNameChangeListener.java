/*
 * Keeps an entry's user name in step with the dialog's user name field.
 */
package unnamed;

/**
 * Writes the edited user name to the entry.
 */
final class UserNameChangeListener implements DataChangedListener {
    private final CreateEntryDialog dialog;
    private final Entry entry;

    UserNameChangeListener(CreateEntryDialog dialog, Entry entry) {
        this.dialog = dialog;
        this.entry = entry;
    }

    public final void dataChanged(int index, int size) {
        // Index and size are ignored; the field's whole text is copied into the entry on every
        // change.
        entry.setUserName(dialog.userNameField.getText());
    }
}
