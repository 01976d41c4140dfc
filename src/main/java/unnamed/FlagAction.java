/*
 * A command that saves the editor's document by calling EditorFrame.save with false, without
 * asking.
 */
package unnamed;

final class FlagAction extends Command {

    private final EditorFrame ed;

    FlagAction(final EditorFrame ed, final String label) {
        super(label);
        this.ed = ed;
    }

    public final void onAction(final ActionEvent a) {
        EditorFrame.save(ed, false);
    }
}
