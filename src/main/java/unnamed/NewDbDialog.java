/*
 * Form that collects a database name and a password typed twice, with commands to create, use a
 * key file, get help or cancel. Both password fields are masked unless the parent context has
 * showPasswords set. Backing out of the dialog hands control to the controller's closeDialog. The
 * fields have package access, so other classes in the package can read what the user entered.
 */
package unnamed;

import static javax.microedition.lcdui.TextField.PASSWORD;

/**
 * Dialog window for creating a new KeePass database. Asks the name of the
 * database file as well as the password.
 *
 */
public final class NewDbDialog extends Panel {
	final DatabaseController controller;

	private Label dbNameLabel;
	TextField dbNameField;
	private Label passwordLabel;
	TextField passwordField;
	private Label password2Label;
	TextField password2Field;
	private Command defaultCommand;

	public NewDbDialog(Context parent, DatabaseController controller) {
		super(parent, Strings.get("new_db"));
		this.controller = controller;

		setLayout(new Padding(2));

		setScrollable(true);

		// Cancel is a ConfirmCommand, which clears the out-transition and calls onBack, so it ends
		// in controller.closeDialog.
		Command[] commands = new Command[] {
				new CreateDbCommand(this, Strings.get("create")),
				new UseKeyFileCommand(this, Strings.get("use_keyfile")),
				new HelpCommand(this, Strings.get("help")),
				new ConfirmCommand(this, Strings.get("cancel")) };
		// Create is the default command.
		this.defaultCommand = commands[0];
		parent.commandLayout.layoutButtons(this, commands, this.defaultCommand);

		dbNameLabel = new Label(Strings.get("enter_dbname"));
		addComponent(dbNameLabel);

		dbNameField = new TextField();
		addComponent(dbNameField);

		passwordLabel = new Label(Strings.get("enter_password"));
		addComponent(passwordLabel);

		passwordField = new TextField();
		if (!parent.showPasswords) {
			passwordField.setConstraint(PASSWORD);
		}
		addComponent(passwordField);

		password2Label = new Label(Strings.get("enter_password2"));
		addComponent(password2Label);

		password2Field = new TextField();
		if (!parent.showPasswords) {
			password2Field.setConstraint(PASSWORD);
		}
		addComponent(password2Field);
	}

	protected final void onBack() {
		this.controller.closeDialog();
	}
}
