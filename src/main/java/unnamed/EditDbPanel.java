/*
 * Builds a scrollable panel for database settings: a numeric rounds field, a new password field
 * and a confirm field, plus keyfile, help and back commands. The constructor assigns the database
 * before building commands, because createButtons reads hasKeyfile from it. Edits to the rounds
 * and confirm fields go to listeners that receive this panel and the database, which can then read
 * getRounds or the public password fields.
 */
package unnamed;

import static javax.microedition.lcdui.TextField.NUMERIC;
import static javax.microedition.lcdui.TextField.PASSWORD;

public final class EditDbPanel extends Panel {
	
    Database database;
    private boolean editable;

    private Label roundsLabel;
    private TextField roundsField;
    private Label newPasswordLabel;
    TextField newPasswordField;
    private Label confirmPasswordLabel;
    TextField confirmPasswordField;

    private Command addKeyfileButton; 
    private Command changeKeyfileButton; 
    private Command deleteKeyfileButton; 
    Command defaultButton; 
    
    /**
     * @param context
     * @param database
     * @param editable
     */
    public EditDbPanel(Context context, Database database, boolean editable) { 
    	super(context, Strings.get("edit_db"));
		this.database = database;
		this.editable = editable;
		setLayout(new Padding(2));
		setScrollable(true);
		// createButtons also sets defaultButton, so it must run before defaultButton is passed
		// here.
		context.commandLayout.layoutButtons(this, this.createButtons(), this.defaultButton); 
		this.roundsLabel = new Label(Strings.get("editdb_rounds")); 
		addComponent(this.roundsLabel); 
		// The rounds field starts with the database's current value, which getRounds also falls
		// back to.
		this.roundsField = new TextField(""+database.getRounds());
		this.roundsField.setConstraint(NUMERIC);
		this.roundsField.addChangeListener(new RoundsFieldListener(this, database));
		addComponent(this.roundsField);
		this.newPasswordLabel = new Label(Strings.get("editdb_newpasswd"));
		addComponent(this.newPasswordLabel);
		this.newPasswordField = new TextField(); 
		// When isLGE is true, both password fields are left without the PASSWORD constraint, so
		// their text is shown.
		if(!context.isLGE){ 
			this.newPasswordField.setConstraint(PASSWORD); 
		} 
		addComponent(this.newPasswordField);
		this.confirmPasswordLabel = new Label(Strings.get("editdb_confirmpasswd"));
		addComponent(this.confirmPasswordLabel);
		this.confirmPasswordField = new TextField();
		if(!context.isLGE){ 
			this.confirmPasswordField.setConstraint(PASSWORD); 
		} 
		// Only the confirm field gets a listener; edits to the new password field alone trigger
		// nothing.
		this.confirmPasswordField.addChangeListener(new ConfirmPasswordListener(this, database));
		addComponent(this.confirmPasswordField);
	} 

    /**
     * Builds the command list; the keyfile commands depend on whether
     * the database already has a keyfile.
     */
    private Command[] createButtons() {
		// With a keyfile the slots are change, delete, help and back (4); without one they are
		// add, help and back (3).
		Command[] commands = 
				new Command[this.database.hasKeyfile() ? 4 : 3];
		// Keyfile commands are created once and kept in fields, so later calls through getButtons
		// reuse the same instances.
		if (this.addKeyfileButton == null) {
			this.addKeyfileButton = new AddKeyfileCommand(this, Strings.get("add_keyfile"));
		}
		int ptr = 0; 
		if (!this.database.hasKeyfile()) {
			commands[ptr++] = this.addKeyfileButton;
		}
		if (this.changeKeyfileButton == null) {
			this.changeKeyfileButton = new AddKeyfileCommand(this, Strings.get("change_keyfile"));
		}
		if (this.database.hasKeyfile()) { 
			commands[ptr++] = this.changeKeyfileButton;
		}
		if (this.deleteKeyfileButton == null) {
			this.deleteKeyfileButton = new DeleteKeyfileCommand(this, Strings.get("del_keyfile"));
		}
		if (this.database.hasKeyfile()) { 
			commands[ptr++] = this.deleteKeyfileButton;
		}
		commands[ptr++] = new HelpCommand(this, Strings.get("help"));
		// ptr ends on the last slot in both layouts, so back is always the final command and the
		// default.
		commands[ptr] = backCommand; 
		this.defaultButton = backCommand; 
		return commands;
	} 

    /**
     * Reads the rounds field, clamped to 50..60000; on invalid input
     * the field is reset to the database's current value.
     * @return the number of rounds
     */
    int getRounds() {
    	// Out-of-range values are clamped and written back to the field: "70000" returns 60000 and
    	// "10" returns 50.
    	try { 
			int rounds = Integer.parseInt(this.roundsField.getText());
			if (rounds > 60000) {
				this.roundsField.setText("60000");
				return 60000;
			} else if (rounds < 50) {
				this.roundsField.setText("50");
				return 50;
			}
			return rounds;
		} catch (NumberFormatException e) {
			// Empty or non-numeric text, such as "abc", restores the database's rounds in the
			// field.
			this.roundsField.setText(""+this.database.getRounds());
			return this.database.getRounds();
		}
	} 

    /**
     * Opens the keyfile selector for the given panel.
     * @param panel
     */
    static void chooseKeyfile(final EditDbPanel panel) {
		// The selector gets the panel's context and editable flag; the result goes to
		// KeyfileSelectionHandler.
		AttachmentChooser selector = new AttachmentChooser(panel.context,
				new KeyfileSelectionHandler(panel), panel.editable);
		// fileMode is set before show so the selector opens with it already in effect.
		selector.fileMode = true;
		selector.show();
	} 

	/**
	 * @param panel
	 * @return the panel's commands
	 */
	static Command[] getButtons(EditDbPanel panel) {
		return panel.createButtons();
	}
}
