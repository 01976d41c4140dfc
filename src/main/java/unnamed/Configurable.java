package unnamed;

/**
 * Something whose settings can be read and changed.
 */
public interface Configurable {
}
