/*
 * Dialog that shows and edits one Entry on a details tab and a notes tab. The constructor calls
 * entry.beginEdit, lays out the command buttons, and then builds label and field pairs whose
 * change listeners write edits back to the entry. The attachment fields and the command set follow
 * entry.hasAttachment. showAttachmentFields and hideAttachmentFields add or remove those fields
 * and rebuild the buttons through buildCommands. Leaving through onBack reloads the parent
 * EditorFrame and selects the entry there.
 */
package unnamed;

/**
 * Edit dialog for a {@link Entry}.
 */
public final class CreateEntryDialog extends Panel {

    public final Entry entry;
    private final boolean editable;

    private TabController tabs;
    private Container detailsPanel;
    private Label titleLabel;
    TextField titleField;
    private Label userNameLabel;
    TextField userNameField;
    private Label passwordLabel;
    public TextField passwordField;
    private Label urlLabel;
    TextField urlField;
    private Label attachmentLabel;
    private TextField attachmentField;
    private Label expiryLabel;
    FormattedDateLabel expiryField;
    TextField notesField;

    private Command saveAttachmentCommand;
    private Command deleteAttachmentCommand;
    private Command addAttachmentCommand;
    private Command defaultCommand;

    public CreateEntryDialog(Context parent, Entry entry, boolean showTitle, boolean editable) {
        // An expired entry takes a fixed icon from the table instead of its own. A missing title
        // falls back to the localized create_entry text.
        super(parent, entry.isExpired() ? Icons.icons[45]
                : Icons.byId(entry.getIconId()),
                entry.getTitle() != null ? entry.getTitle() : Strings.get("create_entry"));
        this.entry = entry;
        this.editable = editable;
        entry.beginEdit();

        BorderLayout bl = new BorderLayout();
        setLayout(bl);
        setCyclicFocus(false);

        // Arguments are evaluated left to right, so buildCommands runs and sets defaultCommand
        // before this.defaultCommand is read as the next argument.
        parent.commandLayout.layoutButtons(this, buildCommands(), this.defaultCommand);

        if (entry.isExpired()) {
            // Expired entries get a red title.
            getTitleComponent().getStyle().setFgColor(0xD60000);
        }

        tabs = new TabController(0);
        detailsPanel = new Container(new Padding(2));
        detailsPanel.setScrollable(true);

        // The title row exists only when showTitle is set, and then it takes the first focus.
        // Otherwise titleField stays null.
        if (showTitle) {
            titleLabel = new Label(Strings.get("title"));
            detailsPanel.addComponent(titleLabel);

            titleField = new TextField(entry.getTitle() != null ? entry.getTitle() : "");
            titleField.addChangeListener(new TitleChangeListener(this, entry));

            detailsPanel.addComponent(titleField);
            setFocused(titleField);
        }

        userNameLabel = new Label(Strings.get("user_name"));
        detailsPanel.addComponent(userNameLabel);

        userNameField = new TextField(entry.getUserName() != null ? entry.getUserName() : "");
        userNameField.addChangeListener(new UserNameChangeListener(this, entry));

        detailsPanel.addComponent(userNameField);

        passwordLabel = new Label(Strings.get("password"));
        detailsPanel.addComponent(passwordLabel);

        passwordField = new TextField(entry.getPassword() != null ? entry.getPassword() : "");
        passwordField.addChangeListener(new PasswordChangeListener(this, entry));

        detailsPanel.addComponent(passwordField);

        urlLabel = new Label(Strings.get("url"));
        detailsPanel.addComponent(urlLabel);

        urlField = new TextField(entry.getUrl() != null ? entry.getUrl() : "");
        urlField.addChangeListener(new UrlChangeListener(this, entry));

        detailsPanel.addComponent(urlField);

        // A DateFormatException from this block is logged at level 3 and shown in a dialog. The
        // rest of the block is skipped, so the expiry rows can be missing from the panel.
        try {
            expiryLabel = new Label(entry.isExpired() ? Strings.get("expiry_expired") : Strings.get("expiry"));

            // DateTime.NEVER is passed as null, meaning no expiry date.
            expiryField = new FormattedDateLabel(DateTime.NEVER
                    .equals(entry.getExpiry()) ? null : entry.getExpiry());
            expiryField.addChangeListener(new ExpiryChangeListener(this, entry));

            detailsPanel.addComponent(expiryLabel);
            detailsPanel.addComponent(expiryField);

        } catch (DateFormatException e) {
            Logger.log("Could not format date: " + e.getMessage(),
                    3);
            Dialogs.show(Strings.get("parsing_date_error"),
                    Strings.get("parsing_date_error_text") + ": "
                            + Strings.get(e.errorCode), Strings.get("ok"), null);
        }

        // The attachment rows are added after the rows above. Both branches also rebuild the
        // command buttons.
        if (entry.hasAttachment()) {
            showAttachmentFields();
        } else {
            hideAttachmentFields();
        }

        tabs.addTab(Strings.get("details"), detailsPanel);

        Container notesPanel = new Container(new BorderLayout());
        notesPanel.setScrollable(false);

        // The notes field's length is capped through setMaxSize(4000).
        notesField = new TextField(entry.getNotes() != null ? entry.getNotes() : "", 5, 15);
        notesField.getSelectedStyle().setBackground(6684876, true);
        notesField.setMaxSize(4000);
        notesField.addChangeListener(new NotesChangeListener(this, entry));

        notesPanel.addComponent("Center",
                notesField);
        tabs.addTab(Strings.get("notes"), notesPanel);

        addComponent("Center", tabs);
    }

    private Command[] buildCommands() {
        int commandIndex = 0;
        // One slot for each command added below. Without an attachment there are 5 (back, add,
        // icon, passgen, help). With one there are 6 (back, save, delete, icon, passgen, help).
        Command[] commands = new Command[entry.hasAttachment() ? 6 : 5];

        commands[commandIndex++] = backCommand;

        // The three attachment commands are created once and reused across rebuilds. Only those
        // that match the current attachment state go into the array.
        if (addAttachmentCommand == null) {
            addAttachmentCommand = new AddAttachmentCommand(this, Strings.get("add_attachment"));
        }

        if (!entry.hasAttachment()) {
            commands[commandIndex++] = addAttachmentCommand;
        }

        if (saveAttachmentCommand == null) {
            saveAttachmentCommand = new SaveAttachmentCommand(this, Strings.get("save_attachment"));
        }

        if (entry.hasAttachment()) {
            commands[commandIndex++] = saveAttachmentCommand;
        }

        if (deleteAttachmentCommand == null) {
            deleteAttachmentCommand = new DeleteAttachmentCommand(this, Strings.get("del_attachment"));
        }

        if (entry.hasAttachment()) {
            commands[commandIndex++] = deleteAttachmentCommand;
        }

        commands[commandIndex++] = new ChangeIconCommand(this, Strings.get("change_icon"));
        commands[commandIndex++] = new SearchPanelAction(this, Strings.get("passgen"));
        // The last slot uses commandIndex without incrementing, because it is the final element.
        commands[commandIndex] = new EntryHelpAction(this, Strings.get("help"));

        // Back is the default command in every layout.
        defaultCommand = backCommand;
        return commands;
    }

    void showAttachmentFields() {
        // The null checks keep repeated calls from adding the label and field twice.
        if (attachmentLabel == null) {
            attachmentLabel = new Label(Strings.get("attachment"));
            detailsPanel.addComponent(attachmentLabel);
        }

        if (attachmentField == null) {
            attachmentField = new TextField(entry.getAttachmentName() != null ? entry.getAttachmentName() : "");
            attachmentField.setEditable(false);
            detailsPanel.addComponent(attachmentField);
        }

        // Rebuilding here replaces the add command with save and delete.
        context.commandLayout.layoutButtons(this, buildCommands(), this.defaultCommand);
    }

    void hideAttachmentFields() {

        if (attachmentLabel != null) {
            detailsPanel.removeComponent(attachmentLabel);
            // The fields are nulled after removal, so a later showAttachmentFields creates them
            // again with the current attachment name.
            attachmentLabel = null;
        }

        if (attachmentField != null) {
            detailsPanel.removeComponent(attachmentField);
            attachmentField = null;
        }

        context.commandLayout.layoutButtons(this, buildCommands(), this.defaultCommand);
    }

    void pickAttachment() {
        AttachmentChooser dlg = new AttachmentChooser(
                context, new AttachmentChooserListener(this), editable);
        // fileMode is set only for attachment picking. pickIcon uses the same chooser class
        // without it.
        dlg.fileMode = true;
        dlg.show();
    }

    void pickIcon() {
        AttachmentChooser dlg = new AttachmentChooser(
                context, new IconChooserListener(this), editable);
        dlg.show();
    }

    protected final void onBack() {
        // The parent form must be an EditorFrame. It is reloaded before the entry is selected,
        // so the selection applies to the refreshed list.
        EditorFrame dlg = (EditorFrame) parentForm;

        dlg.reload();
        dlg.select(entry);
        dlg.show();
    }

    /**
     * All three static accessors return the same context.
     */
    static Context getOwnerForm(CreateEntryDialog dialog) {
        return dialog.context;
    }
    
    static Context getOwnerFrame(CreateEntryDialog dialog) {
        return dialog.context;
    }
    
    static Context getOwnerWindow(CreateEntryDialog dialog) {
        return dialog.context;
    }
}
