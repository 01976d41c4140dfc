package unnamed;

/**
 * Use key file: chooses the key file of the new database.
 */
final class UseKeyFileCommand extends Command {
    private final NewDbDialog dialog;

    UseKeyFileCommand(NewDbDialog dialog, String label) {
        super(label);
        this.dialog = dialog;
    }

    public final void onAction(ActionEvent event) {
        dialog.controller.choose(new KeyFileChooserListener(dialog.controller));
    }
}
