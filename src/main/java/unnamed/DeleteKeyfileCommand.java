/*
 * Command on the database settings panel that removes the key file and then rebuilds the panel's
 * buttons.
 */
package unnamed;

/**
 * Removes the database's key file.
 */
final class DeleteKeyfileCommand extends Command {
    private final EditDbPanel panel;

    DeleteKeyfileCommand(EditDbPanel panel, String label) {
        super(label);
        this.panel = panel;
    }

    public final void onAction(ActionEvent event) {
        // Goes through Database.setKeyFile, which also wipes the old key bytes and marks the
        // database modified.
        panel.database.setKeyFile(null);
        // The buttons are laid out again from getButtons after the change.
        panel.context.commandLayout.layoutButtons(panel, EditDbPanel.getButtons(panel), panel.defaultButton);
    }
}
