/*
 * Leaves the open-database dialog by calling its onBack when the command fires.
 */
package unnamed;

final class CancelAction extends Command {
	private final OpenDbDialog dialog;

	CancelAction(OpenDbDialog dialog, String label) {
		super(label);
		this.dialog = dialog;
	}

	public final void onAction(ActionEvent event) {
		this.dialog.onBack();
	}
}
