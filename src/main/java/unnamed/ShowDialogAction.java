/*
 * Shows one shared PreferencesDialog for the owner's database, building a new one only when none
 * exists or the stored one belongs to a different database.
 */
package unnamed;

final class ShowDialogAction extends Command {
	private final EditorFrame owner;

	ShowDialogAction(EditorFrame owner, String label) {
		super(label);
		this.owner = owner;
	}

	public final void onAction(ActionEvent event) {
		Context context = EditorFrame.getContext(this.owner);
		Database database = this.owner.database;
		// reuse the shared dialog unless it was built for another database
		if(PreferencesDialog.instance == null || PreferencesDialog.instance.database != database) {
			// The context is read only when a new dialog is built, so a reused dialog keeps the
			// context it was created with.
			PreferencesDialog.instance = new PreferencesDialog(context, database);
		}

		PreferencesDialog.instance.show();
	}
}
