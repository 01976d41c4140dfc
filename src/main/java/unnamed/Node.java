package unnamed;

/**
 * A node that may wrap another.
 */
public interface Node {
}
