package unnamed;

/**
 * A generated password was chosen: it becomes the entry's password, in its field and in the
 * entry, and the entry dialog shows again.
 */
final class ListClickListener implements ActionHandler {
    private final PasswordGenerator generator;

    ListClickListener(PasswordGenerator generator) {
        this.generator = generator;
    }

    public final void onAction(ActionEvent event) {
        String password = (String) generator.resultList.getSelected();
        generator.dialog.passwordField.setText(password);
        generator.dialog.entry.setPassword(password);
        generator.dialog.show();
    }
}
