package unnamed;

/**
 * Opens the icon chooser of the entry dialog.
 */
final class ChangeIconCommand extends Command {
    private final CreateEntryDialog dialog;

    ChangeIconCommand(CreateEntryDialog dialog, String label) {
        super(label);
        this.dialog = dialog;
    }

    public final void onAction(ActionEvent event) {
        dialog.pickIcon();
    }
}
