package unnamed;

/**
 * A labelled action of a form, shown on the soft keys; subclasses act in onAction.
 */
public class Command implements ActionHandler {
    private final String label;

    public Command(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

    public void onAction(ActionEvent event) {
    }
}
