/*
 * Command that removes the attachment from the entry being edited and hides its fields in the
 * dialog.
 */
package unnamed;

/**
 * Removes the entry's attachment.
 */
final class DeleteAttachmentCommand extends Command {
    private final CreateEntryDialog dialog;

    DeleteAttachmentCommand(CreateEntryDialog dialog, String label) {
        super(label);
        this.dialog = dialog;
    }

    public final void onAction(ActionEvent event) {
        // Both the attachment name and its data are passed as null.
        dialog.entry.setAttachment(null, null);
        dialog.hideAttachmentFields();
    }
}
