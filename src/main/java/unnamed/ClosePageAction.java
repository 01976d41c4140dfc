package unnamed;

/**
 * Game key of a NavigationPanel: closes the panel, leaving the page shown.
 */
final class ClosePageAction implements ActionHandler {
    private final NavigationPanel panel;
    private final Label label;

    ClosePageAction(NavigationPanel panel, Label label) {
        this.panel = panel;
        this.label = label;
    }

    public final void onAction(ActionEvent event) {
        label.setText(PageNames.get(panel.pageId));
        panel.dispose();
    }
}
