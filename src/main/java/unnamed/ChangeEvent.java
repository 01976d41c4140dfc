package unnamed;

/**
 * Tells that its source changed.
 */
public final class ChangeEvent extends Event {
    public ChangeEvent(Object source) {
        super(source);
    }
}
