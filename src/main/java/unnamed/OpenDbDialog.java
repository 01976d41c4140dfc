/*
 * Password prompt for opening a database, titled by the controller, with commands to open, use a
 * key file, get help or cancel. The field is masked unless the context's showPasswords is set.
 * Backing out calls the controller's closeDialog.
 */
package unnamed;

import static javax.microedition.lcdui.TextField.PASSWORD;

public final class OpenDbDialog extends Panel {
	final MenuEntry controller;

	private Label passwordLabel;
	TextField passwordField;
	private Command defaultCommand;

	public OpenDbDialog(Context parent, MenuEntry controller) {
		
		super(parent, controller.getDialogTitle());
		this.controller = controller;

		setLayout(new Padding(2));

		setCyclicFocus(false);

		Command[] commands = new Command[] {
				new SubmitTextAction(this, Strings.get("open")),
				new CheckTextAction(this, Strings.get("use_keyfile")),
				new MasterPasswordHelpAction(this, Strings.get("help")),
				new CancelAction(this, Strings.get("cancel")) };
		// Open is the default command.
		this.defaultCommand = commands[0];
		parent.commandLayout.layoutButtons(this, commands, this.defaultCommand);

		passwordLabel = new Label(Strings.get("enter_password"));
		addComponent(passwordLabel);

		
		passwordField = new TextField();
		if (!parent.showPasswords) {
			passwordField.setConstraint(PASSWORD);
		}
		addComponent(passwordField);
	}

	protected final void onBack() {
		this.controller.closeDialog();
	}
}
