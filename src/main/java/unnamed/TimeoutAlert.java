package unnamed;

/**
 * After the security timer closed the database: back to the main menu, and tells the user.
 */
final class TimeoutAlert implements Runnable {
    private final SecurityTimer timer;

    TimeoutAlert(SecurityTimer timer) {
        this.timer = timer;
    }

    public final void run() {
        Context context = SecurityTimer.getContext(timer);
        context.database = null;
        context.selectedItem = null;
        context.showMain();
        Dialogs.show(Strings.get("timeout"), Strings.get("timeout_text"), Strings.get("ok"), null);
    }
}
