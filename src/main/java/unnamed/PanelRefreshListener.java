/*
 * On an action, asks the display's current form, if there is one, to refresh.
 */
package unnamed;

final class PanelRefreshListener implements ActionHandler {
    private final Context context;

    PanelRefreshListener(Context context) {
        this.context = context;
    }

    public final void onAction(ActionEvent event) {
        Form screen = this.context.display.getCurrent();
        if (screen != null) screen.refresh();
    }
}
