package unnamed;

/**
 * The entry dialog's file chooser. An entry without an attachment only offers to add one: a chosen
 * file becomes the attachment (a folder is not taken). An entry with one only offers to save it:
 * it is written under its name into the chosen folder, or the folder of the chosen file. Then the
 * dialog shows again; a file error is reported.
 */
final class AttachmentChooserListener implements FileChooserCallback {
    private final CreateEntryDialog dialog;

    AttachmentChooserListener(CreateEntryDialog dialog) {
        this.dialog = dialog;
    }

    public final void onFileSelected(String url) {
        FileStore files = new FileStore();
        Entry entry = dialog.entry;
        try {
            if (entry.hasAttachment()) {
                files.writeFile(url.substring(0, url.lastIndexOf('/') + 1) + entry.getAttachmentName(), entry.getAttachment(), null);
            } else if (url.endsWith("/")) {
                return;
            } else {
                entry.setAttachment(url.substring(url.lastIndexOf('/') + 1), files.readFile(url, null));
                dialog.hideAttachmentFields();
                dialog.showAttachmentFields();
            }
        } catch (Exception e) {
            onError(e);
            return;
        }
        dialog.show();
    }

    public final void onCancel() {
        dialog.show();
    }

    public final void onError(Exception exception) {
        Logger.log("Error choosing attachment - " + exception, 4);
        Dialogs.show(Strings.get("choosing_error"), Strings.get("choosing_error_text") + exception.getMessage(),
                Strings.get("ok"), null);
        dialog.show();
    }
}
