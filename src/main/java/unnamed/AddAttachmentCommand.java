package unnamed;

/**
 * Opens the file chooser of the entry dialog: a file chosen is attached, a folder chosen gets the
 * attachment saved into it.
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
