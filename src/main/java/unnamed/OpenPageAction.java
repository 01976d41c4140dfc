package unnamed;

/**
 * Game key of a NavigationPanel: shows the page before.
 */
final class OpenPageAction implements ActionHandler {
    private final NavigationPanel panel;
    private final Label label;

    OpenPageAction(NavigationPanel panel, Label label) {
        this.panel = panel;
        this.label = label;
    }

    public final void onAction(ActionEvent event) {
        panel.pageId = Math.max(0, panel.pageId - 1);
        label.setText(PageNames.get(panel.pageId));
    }
}
