package unnamed;

final class PanelRefreshListener implements ActionHandler {
    private final Context panel;

    PanelRefreshListener(Context panel) {
        this.panel = panel;
    }

    public final void onAction(ActionEvent event) {
        Form screen = this.panel.content.getCurrent();
        // With no current screen, the event is ignored.
        if (screen != null) screen.refresh();
    }
}
