/*
 * Forwards list-model notifications to one ListView: data changes reach handleDataChanged, index
 * changes only repaint.
 */
package unnamed;

final class RepaintForwarder implements IndexChangeListener, DataChangedListener {
   private final ListView target;

    RepaintForwarder(ListView ex) {
        target = ex; 
    }
    
    public void dataChanged(int index, int size)
    {
        target.handleDataChanged(index, size);
    }

    public void indexChanged(int index, int size)
    {
        target.repaint();
    }
}
