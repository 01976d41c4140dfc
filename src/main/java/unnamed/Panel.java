package unnamed;

/**
 * The application's base screen: a form made with the Context, which remembers the form it was
 * made over, with a back command that calls onBack. Key presses count as user activity for the
 * security timer.
 */
public class Panel extends Form {
    public final Context context;
    public final Form parentForm;

    public Panel(Context context, String title) {
        this(context, null, title);
    }

    public Panel(Context context, Bitmap icon, String title) {
        super(title);
        this.context = context;
        this.parentForm = Application.getInstance().getCurrent();
        getTitleComponent().setIcon(icon);
        backCommand = new ConfirmCommand(this, Strings.get("back"));
    }

    /** Goes back to the form this one was made over. */
    protected void onBack() {
        if (parentForm != null) {
            parentForm.show();
        }
    }

    void keyEvent(int keyCode, int gameAction) {
        if (context.securityTimer != null) {
            context.securityTimer.markActivity();
        }
        super.keyEvent(keyCode, gameAction);
    }
}
