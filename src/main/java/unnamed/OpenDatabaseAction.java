package unnamed;

final class OpenDatabaseAction extends Command {
	private final EditorFrame owner;

	OpenDatabaseAction(EditorFrame owner, String label) {
		super(label);
		this.owner = owner;
	}

	/**
	 * Shows the group dialog for the owner's group, or for a new top-level group.
	 */
	public final void onAction(ActionEvent event) {
		(new DatabaseDialog(EditorFrame.getContext(this.owner), this.owner.database.editGroup(this.owner.group), true)).show();
	}
}
