/*
 * Edits one group in a panel opened from the database browser. The name field reports each edit
 * through dataChanged, which writes the text into the group at once. The icon command opens an
 * AttachmentChooser with this panel as its callback, and the chosen id becomes the group's icon.
 * Every edit marks the database modified. Back reloads the browser so it shows the new name and
 * icon.
 */
package unnamed;

/**
 * Edits a group: its name and its icon. Back shows the browser again, reloaded.
 */
public final class DatabaseDialog extends Panel implements DataChangedListener, FileChooserCallback {
    private final ObservableNode group;
    private final TextField nameField;

    public DatabaseDialog(final Context context, ObservableNode group, final boolean editable) {
        super(context, Icons.byId(group.iconId), Strings.get("edit_group"));
        this.group = group;
        nameField = new TextField(group.name);
        // A read-only panel still shows the name; it only stops it from being edited, so
        // dataChanged does not fire from typing.
        nameField.setEditable(editable);
        nameField.addChangeListener(this);
        addComponent(new Label(Strings.get("group_name")));
        addComponent(nameField);
        setFocused(nameField);
        Command icon = new Command(Strings.get("change_icon")) {
            public void onAction(ActionEvent event) {
                new AttachmentChooser(context, DatabaseDialog.this, editable).show();
            }
        };
        context.commandLayout.layoutButtons(this, new Command[] {backCommand, icon, new HelpCommand(this, Strings.get("help"))}, backCommand);
    }

    /** The name was edited. */
    public final void dataChanged(int index, int size) {
        group.setName(nameField.getText());
        context.database.setModified();
    }

    /** An icon was chosen. */
    public final void onFileSelected(String id) {
        // The chooser hands the icon id back as a string, so it is parsed to the int that
        // Icons.byId takes.
        group.setIconId(Integer.parseInt(id));
        getTitleComponent().setIcon(Icons.byId(group.iconId));
        context.database.setModified();
        // The chooser replaced this panel on screen, so each of its three callbacks shows this
        // panel again.
        show();
    }

    public final void onCancel() {
        show();
    }

    public final void onError(Exception exception) {
        show();
    }

    protected final void onBack() {
        // The cast requires the panel to have been shown from an EditorFrame. The reload runs
        // before the browser is shown so its list and title show the edited name.
        EditorFrame.refresh((EditorFrame) parentForm);
        parentForm.show();
    }
}
