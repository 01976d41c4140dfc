package unnamed;

/**
 * Where a named event comes from.
 */
public interface EventSource {
}
