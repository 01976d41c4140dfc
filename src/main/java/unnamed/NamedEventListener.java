package unnamed;

/**
 * Told of events by name.
 */
public interface NamedEventListener {
    void handleEvent(String name, EventSource source);
}
