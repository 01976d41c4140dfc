package unnamed;

/**
 * The "new database" menu item: chooses the folder, then NewDbDialog; Create writes the new
 * database there and opens it.
 */
public final class DatabaseController extends MenuEntry {
    private String keyFileUrl;

    public DatabaseController(Context context) {
        super(context);
        name = Strings.get("new_db");
    }

    public final void launch() {
        keyFileUrl = null;
        super.launch();
    }

    /** The folder chosen (or the folder of the file chosen). */
    public final void databaseChosen(String url) {
        this.url = url.substring(0, url.lastIndexOf('/') + 1);
        dialog = new NewDbDialog(context, this);
        dialog.show();
    }

    public final void keyFileChosen(String keyFileUrl) {
        this.keyFileUrl = keyFileUrl;
        dialog.show();
    }

    /** Creates the database the dialog describes; a password typed twice differently is refused. */
    final void create(NewDbDialog form) {
        final String password = form.passwordField.getText();
        if (!password.equals(form.password2Field.getText())) {
            Dialogs.show(Strings.get("error"), Strings.get("password_mismatch"), Strings.get("ok"), null);
            return;
        }
        final String file = url + form.dbNameField.getText().trim() + ".kdb";
        final Engine engine = context.core.getStorage();
        final Database[] created = new Database[1];
        Exception failure = new ProgressForm(Strings.get("new_db")) {
            void work() throws Exception {
                created[0] = engine.create(file, password, keyFileUrl == null ? null : engine.readKeyFile(keyFileUrl), this);
            }
        }.start();
        if (created[0] != null) {
            context.open(created[0], engine, true);
            return;
        }
        if (failure != null) {
            report(failure);
        }
        dialog.show();
    }
}
