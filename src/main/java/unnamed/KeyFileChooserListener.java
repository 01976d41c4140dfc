/*
 * Forwards key file chooser results to a MenuEntry: the chosen URL goes to keyFileChosen and a
 * cancel goes to chooserCancelled. On error it logs at level 4, shows a dialog with the exception
 * message, and returns to the main screen.
 */
package unnamed;

final class KeyFileChooserListener implements FileChooserCallback {

    private final MenuEntry controller;

    KeyFileChooserListener(MenuEntry controller) {
        this.controller = controller;
    }

    public final void onFileSelected(String url) {
        this.controller.keyFileChosen(url);
    }

    public final void onCancel() {
        this.controller.chooserCancelled();
    }

    public final void onError(Exception exception) {
        Logger.log("Error choosing key file - " + exception.toString(), 4);
        Dialogs.show(Strings.get("choosing_error"), Strings.get("choosing_error_text")
                + exception.getMessage(), Strings.get("ok"), null);
        this.controller.context.showMain();
    }
}
