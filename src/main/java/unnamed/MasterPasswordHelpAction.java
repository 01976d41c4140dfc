/*
 * Shows the help dialog with the localized master-password help text when the command fires.
 */
package unnamed;

final class MasterPasswordHelpAction extends Command {
	MasterPasswordHelpAction(OpenDbDialog dialog, String label) {
		super(label);
	}

	public final void onAction(ActionEvent event) {
		HelpDialog.show(Strings.get("masterpassword_help"));
	}
}
