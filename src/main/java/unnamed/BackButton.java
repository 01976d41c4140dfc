package unnamed;

/**
 * Closes a NavigationPanel and shows the form it was opened over.
 */
final class BackButton extends Command {
    private final NavigationPanel panel;
    private final Form toolbar;

    BackButton(NavigationPanel panel, String label, Form toolbar) {
        super(label);
        this.panel = panel;
        this.toolbar = toolbar;
    }

    public final void onAction(ActionEvent event) {
        panel.dispose();
        if (toolbar != null) {
            toolbar.show();
        }
    }
}
