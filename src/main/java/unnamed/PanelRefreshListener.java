package unnamed;

final class PanelRefreshListener implements ActionListener {
    private final MainPanel panel;

    PanelRefreshListener(MainPanel panel) {
        this.panel = panel;
    }

    public final void onAction(ActionEvent event) {
        Screen screen = (Screen) this.panel.content.getCurrent();
        // With no current screen, the event is ignored.
        if (screen != null) screen.refresh();
    }
}
