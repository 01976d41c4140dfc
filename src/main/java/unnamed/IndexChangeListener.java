package unnamed;

/**
 * Told when a list's selected index changes.
 */
public interface IndexChangeListener {
    void indexChanged(int oldIndex, int newIndex);
}
