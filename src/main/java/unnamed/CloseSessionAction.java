package unnamed;

final class CloseSessionAction extends TextCommand {
	private final EditorFrame owner;

	CloseSessionAction(EditorFrame owner, String label) {
		super(label);
		this.owner = owner;
	}

	public final void onAction(ActionEvent event) {
		// Closing is skipped when the context holds no open database.
		if(EditorFrame.getContext(this.owner).database != null) {
			EditorFrame.close(this.owner);
		}
	}
}
