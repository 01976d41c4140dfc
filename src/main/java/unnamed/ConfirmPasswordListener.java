package unnamed;

/**
 * The confirmation of a new master password was edited: a match sets it, a mismatch is
 * reported.
 */
final class ConfirmPasswordListener implements DataChangedListener {
    private final EditDbPanel panel;
    private final Database database;

    ConfirmPasswordListener(EditDbPanel panel, Database database) {
        this.panel = panel;
        this.database = database;
    }

    public final void dataChanged(int index, int size) {
        String password = panel.newPasswordField.getText();
        if (password.equals(panel.confirmPasswordField.getText())) {
            database.setMasterPassword(password);
        } else {
            Dialogs.show(Strings.get("error"), Strings.get("password_mismatch"), Strings.get("ok"), null);
        }
    }
}
