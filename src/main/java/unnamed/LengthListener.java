package unnamed;

/**
 * Makes new passwords when the length or a character class of the generator changes.
 */
final class LengthListener implements DataChangedListener, ActionHandler {
    private final PasswordGenerator generator;

    LengthListener(PasswordGenerator generator) {
        this.generator = generator;
    }

    public final void dataChanged(int index, int size) {
        generator.refresh();
    }

    public final void onAction(ActionEvent event) {
        generator.refresh();
    }
}
