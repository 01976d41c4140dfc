package unnamed;

/**
 * The entry dialog's file chooser: a chosen file becomes the attachment, a chosen folder receives
 * the attachment (through FileStore). Then the dialog shows again.
 */
final class AttachmentChooserListener implements FileChooserCallback {
    private final CreateEntryDialog dialog;

    AttachmentChooserListener(CreateEntryDialog dialog) {
        this.dialog = dialog;
    }

    public final void onFileSelected(String url) {
        FileStore files = new FileStore();
        Entry entry = dialog.entry;
        if (url.endsWith("/")) {
            files.writeFile(url + entry.getAttachmentName(), entry.getAttachment(), null);
        } else {
            entry.setAttachment(url.substring(url.lastIndexOf('/') + 1), files.readFile(url, null));
            dialog.hideAttachmentFields();
            dialog.showAttachmentFields();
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
