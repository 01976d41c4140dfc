/*
 * A command that opens a help dialog with the localized "tree_help" text; it ignores the editor it
 * is given.
 */
package unnamed;

final class HelpAction extends Command {

    HelpAction(final EditorFrame ed, final String label) {
        super(label);
    }

    public final void onAction(final ActionEvent a) {
        HelpDialog.show(Strings.get("tree_help"));
    }
}
