package unnamed;

/**
 * Told what a file chooser ended with.
 */
public interface FileChooserCallback {
    /** A file or folder URL (a folder's ends with '/'), or in the icon chooser the icon's id. */
    void onFileSelected(String url);

    void onCancel();

    void onError(Exception exception);
}
