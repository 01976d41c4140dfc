package unnamed;

/**
 * Game key of a NavigationPanel: shows the page after.
 */
final class PrintPageAction implements ActionHandler {
    private final NavigationPanel panel;
    private final Label label;

    PrintPageAction(NavigationPanel panel, Label label) {
        this.panel = panel;
        this.label = label;
    }

    public final void onAction(ActionEvent event) {
        label.setText(PageNames.get(++panel.pageId));
    }
}
