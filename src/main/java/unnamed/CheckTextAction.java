package unnamed;

final class CheckTextAction extends Command {
	private final OpenDbDialog dialog;

	CheckTextAction(OpenDbDialog dialog, String label) {
		super(label);
		this.dialog = dialog;
	}

	public final void onAction(ActionEvent event) {
		// Sends the typed password text to the controller's check.
		this.dialog.controller.check(this.dialog.passwordField.getText());
	}
}
