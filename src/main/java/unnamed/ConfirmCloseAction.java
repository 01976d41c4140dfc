/*
 * A menu command that closes the editor, but first asks whether to save when the database has
 * unsaved changes. Answering yes calls save with true in place of closing directly, and answering
 * no closes without saving.
 */
package unnamed;

final class ConfirmCloseAction extends Command {

    private final EditorFrame ed;

    ConfirmCloseAction(final EditorFrame ed, final String label) {
        super(label);
        this.ed = ed;
    }

    public final void onAction(final ActionEvent e) {
        if (ed.database.isModified()) {
            if (Dialogs.show(Strings.get("save_changes"),
                    Strings.get("save_changes_text"), Strings.get("yes"), Strings.get("no"))) {
                EditorFrame.save(ed, true);
            } else {
                EditorFrame.close(ed);
            }
        } else {
            EditorFrame.close(ed);
        }
    }
}
