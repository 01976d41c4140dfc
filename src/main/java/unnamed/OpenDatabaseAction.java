package unnamed;

final class OpenDatabaseAction extends Command {
	private final EditorFrame owner;

	OpenDatabaseAction(EditorFrame owner, String label) {
		super(label);
		this.owner = owner;
	}

	/**
	 * Opens the owner's database at the owner's path, then shows the dialog.
	 */
	public final void onAction(ActionEvent event) {
		(new DatabaseDialog(EditorFrame.getContext(this.owner), this.owner.database.open(this.owner.path), true)).show();
	}
}
