/*
 * Opens an EditDbPanel on the owner's database, editable as far as the owner's context allows.
 */
package unnamed;

final class StartTaskAction extends Command {
	private final EditorFrame owner;

	StartTaskAction(EditorFrame owner, String label) {
		super(label);
		this.owner = owner;
	}

	public final void onAction(ActionEvent event) {
		(new EditDbPanel(EditorFrame.getContext(this.owner), this.owner.database, EditorFrame.getContext(this.owner).editable)).show();
	}
}
