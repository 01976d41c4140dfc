/*
 * Copies the dialog's password field text into the entry on each change the field reports; the
 * change's index and size are not used.
 */
package unnamed;

/**
 * Writes the edited password to the entry.
 */
final class PasswordChangeListener implements DataChangedListener {
    private final CreateEntryDialog dialog;
    private final Entry entry;

    PasswordChangeListener(CreateEntryDialog dialog, Entry entry) {
        this.dialog = dialog;
        this.entry = entry;
    }

    public final void dataChanged(int index, int size) {
        entry.setPassword(dialog.passwordField.getText());
    }
}
