/*
 * Asks the dialog's controller to open with the typed password and null as the second argument.
 */
package unnamed;

final class SubmitTextAction extends Command {
	private final OpenDbDialog dialog;

	SubmitTextAction(OpenDbDialog dialog, String label) {
		super(label);
		this.dialog = dialog;
	}

	public final void onAction(ActionEvent event) {
		this.dialog.controller.open(this.dialog.passwordField.getText(), null);
	}
}
