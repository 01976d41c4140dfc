package unnamed;

final class CheckTextAction extends Command {
	private final OpenDbDialog dialog;

	CheckTextAction(OpenDbDialog dialog, String label) {
		super(label);
		this.dialog = dialog;
	}

	public final void onAction(ActionEvent event) {
		// Sends the typed password text to the controller, which then chooses the key file.
		this.dialog.controller.useKeyFile(this.dialog.passwordField.getText());
	}
}
