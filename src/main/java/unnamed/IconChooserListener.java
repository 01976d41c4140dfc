/*
 * Takes the icon chooser's result for the entry dialog: a selection parses the id and stores it on
 * the entry, and every outcome shows the dialog again.
 */
package unnamed;

/**
 * The entry dialog's icon chooser: the chosen icon becomes the entry's.
 */
final class IconChooserListener implements FileChooserCallback {
    private final CreateEntryDialog dialog;

    IconChooserListener(CreateEntryDialog dialog) {
        this.dialog = dialog;
    }

    public final void onFileSelected(String id) {
        // A non-numeric id throws NumberFormatException before the dialog reappears.
        dialog.entry.setIconId(Integer.parseInt(id));
        // An expired entry's title icon is left as it was.
        if (!dialog.entry.isExpired()) {
            dialog.getTitleComponent().setIcon(Icons.byId(dialog.entry.getIconId()));
        }
        dialog.show();
    }

    public final void onCancel() {
        dialog.show();
    }

    public final void onError(Exception exception) {
        dialog.show();
    }
}
