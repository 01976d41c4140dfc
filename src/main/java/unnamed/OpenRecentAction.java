package unnamed;

final class OpenRecentAction extends Command {
	private final EditorFrame owner;

	OpenRecentAction(EditorFrame owner, String label) {
		super(label);
		this.owner = owner;
	}

	/**
	 * Shows the dialog of a new entry in the owner's group, editable as the owner's context allows.
	 */
	public final void onAction(ActionEvent event) {
		(new CreateEntryDialog(EditorFrame.getContext(this.owner), this.owner.database.newEntry(this.owner.group), true, EditorFrame.getContext(this.owner).editable)).show();
	}
}
