/*
 * Command that closes its dialog by clearing the out-transition and then calling the dialog's
 * onBack.
 */
package unnamed;

final class ConfirmCommand extends Command {
    private final Panel dialog;

    ConfirmCommand(Panel dialog, String label) {
        super(label);
        this.dialog = dialog;
    }

    public final void onAction(ActionEvent evt) {
        dialog.setTransitionOut(Transitions.empty());
        dialog.onBack();
    }
}
