/*
 * Refreshes the owning editor frame through EditorFrame.refresh when the command fires.
 */
package unnamed;

final class RefreshAction extends Command {
	private final EditorFrame owner;

	RefreshAction(EditorFrame owner, String label) {
		super(label);
		this.owner = owner;
	}

	public final void onAction(ActionEvent event) {
		EditorFrame.refresh(this.owner);
	}
}
