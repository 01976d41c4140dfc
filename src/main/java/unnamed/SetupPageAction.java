package unnamed;

/**
 * Game key of a NavigationPanel: goes back to the source's own page and closes the panel over
 * the toolbar form.
 */
final class SetupPageAction implements ActionHandler {
    private final NavigationPanel panel;
    private final PageSource source;
    private final Form toolbar;

    SetupPageAction(NavigationPanel panel, PageSource source, Form toolbar) {
        this.panel = panel;
        this.source = source;
        this.toolbar = toolbar;
    }

    public final void onAction(ActionEvent event) {
        panel.pageId = source.getPageId();
        panel.dispose();
        if (toolbar != null) {
            toolbar.show();
        }
    }
}
