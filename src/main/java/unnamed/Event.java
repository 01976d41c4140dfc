package unnamed;

/**
 * An event and the object it happened to.
 */
public class Event {
    public final Object source;

    public Event(Object source) {
        this.source = source;
    }
}
