package unnamed;

/**
 * Opens the file chooser of the entry dialog to save the attachment into a folder.
 */
final class SaveAttachmentCommand extends Command {
    private final CreateEntryDialog dialog;

    SaveAttachmentCommand(CreateEntryDialog dialog, String label) {
        super(label);
        this.dialog = dialog;
    }

    public final void onAction(ActionEvent event) {
        dialog.pickAttachment();
    }
}
