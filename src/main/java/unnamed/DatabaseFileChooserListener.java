/*
 * Forwards file chooser results to a MenuEntry: a chosen URL goes to databaseChosen and a cancel
 * goes to chooserCancelled. An error is logged at level 4 and shown in a dialog, and then the main
 * screen is shown again.
 */
package unnamed;

final class DatabaseFileChooserListener implements FileChooserCallback {

	private final MenuEntry controller;
	
	DatabaseFileChooserListener(MenuEntry controller) {
		this.controller = controller;
	}

	
	public final void onFileSelected(String url) {
		this.controller.databaseChosen(url);
	}

	
	public final void onCancel() {
		this.controller.chooserCancelled();
	}

	
	public final void onError(Exception exception) {
		Logger.log("Error choosing database file - " + exception.toString(), 4);
		Dialogs.show(Strings.get("choosing_error"), Strings.get("choosing_error_text") + exception.getMessage(),
				Strings.get("ok"), null);
		this.controller.context.showMain();
	}
}
