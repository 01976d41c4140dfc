package unnamed;

/**
 * Told of actions.
 */
public interface ActionHandler {
    void onAction(ActionEvent event);
}
