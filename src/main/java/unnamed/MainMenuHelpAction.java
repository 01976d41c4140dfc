/*
 * Shows the help dialog with the localized main-menu help text when the command fires.
 */
package unnamed;

final class MainMenuHelpAction extends Command {
	MainMenuHelpAction(Menu menu, String label) {
		super(label);
	}

	public final void onAction(ActionEvent event) {
		HelpDialog.show(Strings.get("mainmenu_help"));
	}
}
