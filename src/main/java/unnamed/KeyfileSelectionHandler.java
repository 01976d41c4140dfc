package unnamed;

/**
 * The key file chosen in the database settings becomes the database's; the panel shows again
 * with the key file commands that now fit.
 */
final class KeyfileSelectionHandler implements FileChooserCallback {
    private final EditDbPanel panel;

    KeyfileSelectionHandler(EditDbPanel panel) {
        this.panel = panel;
    }

    public final void onFileSelected(String url) {
        try {
            panel.database.setKeyFile(panel.context.core.getStorage().readKeyFile(url));
        } catch (Exception e) {
            MenuEntry.report(e);
        }
        onCancel();
    }

    public final void onCancel() {
        panel.context.commandLayout.layoutButtons(panel, EditDbPanel.getButtons(panel), panel.defaultButton);
        panel.show();
    }

    public final void onError(Exception exception) {
        MenuEntry.report(exception);
        onCancel();
    }
}
