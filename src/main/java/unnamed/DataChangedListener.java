package unnamed;

/**
 * Told when data changed: a list model's items or a text field's text.
 */
public interface DataChangedListener {
    void dataChanged(int index, int size);
}
