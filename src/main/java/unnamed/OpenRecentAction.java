package unnamed;

final class OpenRecentAction extends Command {
	private final EditorFrame owner;

	OpenRecentAction(EditorFrame owner, String label) {
		super(label);
		this.owner = owner;
	}

	/**
	 * Shows an entry dialog for the owner's path, editable as the owner's context allows.
	 */
	public final void onAction(ActionEvent event) {
		(new CreateEntryDialog(EditorFrame.getContext(this.owner), this.owner.database.getEntry(this.owner.path), true, EditorFrame.getContext(this.owner).editable)).show();
	}
}
