package unnamed;

/**
 * Command that opens the {@link PasswordGenerator} for the dialog.
 */
final class SearchPanelAction extends Command {
    private final CreateEntryDialog dialog;

    SearchPanelAction(CreateEntryDialog dialog, String label) {
        super(label);
        this.dialog = dialog;
    }

    public final void onAction(ActionEvent event) {
        // The generator is obtained for each action, bound to this dialog and its owner form.
        PasswordGenerator.getInstance(CreateEntryDialog.getOwnerForm(this.dialog), this.dialog).show();
    }
}
