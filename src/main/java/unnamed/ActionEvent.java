package unnamed;

/**
 * An action: a command chosen, a list item fired, a box ticked.
 */
public class ActionEvent {
    public final Object source;

    public ActionEvent(Object source) {
        this.source = source;
    }
}
