package unnamed;

/**
 * Marks a type that has no members.
 */
public interface Marker {
}
