package unnamed;

/**
 * Opens the file chooser of the entry dialog to attach a file.
 */
final class AddAttachmentCommand extends Command {
    private final CreateEntryDialog dialog;

    AddAttachmentCommand(CreateEntryDialog dialog, String label) {
        super(label);
        this.dialog = dialog;
    }

    public final void onAction(ActionEvent event) {
        dialog.pickAttachment();
    }
}
