package unnamed;

/**
 * Game key of a NavigationPanel: shows the first page.
 */
final class ExportPageAction implements ActionHandler {
    private final NavigationPanel panel;
    private final Label label;

    ExportPageAction(NavigationPanel panel, Label label) {
        this.panel = panel;
        this.label = label;
    }

    public final void onAction(ActionEvent event) {
        panel.pageId = 0;
        label.setText(PageNames.get(0));
    }
}
