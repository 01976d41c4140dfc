package unnamed;

/**
 * Create: writes the new database the dialog describes.
 */
final class CreateDbCommand extends Command {
    private final NewDbDialog dialog;

    CreateDbCommand(NewDbDialog dialog, String label) {
        super(label);
        this.dialog = dialog;
    }

    public final void onAction(ActionEvent event) {
        dialog.controller.create(dialog);
    }
}
