package unnamed;

/**
 * Has no members; instances carry only the Marker type.
 */
public final class EmptyListener implements Marker {
    // Intentionally empty.
}
