package unnamed;

/**
 * Chooses a key file for the database.
 */
final class AddKeyfileCommand extends Command {
    private final EditDbPanel panel;

    AddKeyfileCommand(EditDbPanel panel, String label) {
        super(label);
        this.panel = panel;
    }

    public final void onAction(ActionEvent event) {
        EditDbPanel.chooseKeyfile(panel);
    }
}
