/*
 * Wraps a Vector supplied by the caller as a list with a selected index and two listener lists.
 * addItem appends an item and tells the data listeners; setSelectedIndex tells the selection
 * listeners only when the index really changes. The Vector is held, not copied, so edits made to
 * it directly reach no listener.
 */
package unnamed;

import java.util.Vector;

/**
 * A list model over a Vector, with the selected index; tells its listeners of changed items and
 * of a changed selection.
 */
public final class ResultsModel {
    private final Vector items;
    /**
     * Starts at 0 even for an empty list and is never checked against the list size.
     */
    private int selectedIndex;
    private final ListenerList dataListeners = new ListenerList();
    private final ListenerList selectionListeners = new ListenerList();

    public ResultsModel(Vector items) {
        this.items = items;
    }

    /** The item at index, or null outside the list. */
    public final Object getItem(int index) {
        return index >= 0 && index < items.size() ? items.elementAt(index) : null;
    }

    public final int getSize() {
        return items.size();
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int index) {
        int old = selectedIndex;
        selectedIndex = index;
        // Setting the same index again notifies nobody. The listeners are copied into an array
        // first, so adding or removing one during the broadcast does not change who hears this
        // round.
        if (old != index && selectionListeners.listeners != null) {
            IndexChangeListener[] all = new IndexChangeListener[selectionListeners.listeners.size()];
            selectionListeners.listeners.copyInto(all);
            ListenerList.broadcastIndexChange(all, old, index);
        }
    }

    public final void addItem(Object item) {
        items.addElement(item);
        // Reports the new last index and the new size, so adding to three items gives (3, 4).
        fireDataChanged(dataListeners, items.size() - 1, items.size());
    }

    public final void addDataChangedListener(DataChangedListener listener) {
        dataListeners.addListener(listener);
    }

    public final void removeDataChangedListener(DataChangedListener listener) {
        dataListeners.removeListener(listener);
    }

    public final void addSelectionListener(IndexChangeListener listener) {
        selectionListeners.addListener(listener);
    }

    public final void removeSelectionListener(IndexChangeListener listener) {
        selectionListeners.removeListener(listener);
    }

    /** Tells the DataChangedListeners of the list. */
    static void fireDataChanged(ListenerList list, int index, int size) {
        // Also used by TextField; a null listener vector means there is no one to tell.
        if (list.listeners != null) {
            DataChangedListener[] all = new DataChangedListener[list.listeners.size()];
            list.listeners.copyInto(all);
            ListenerList.broadcastChange(all, index, size);
        }
    }
}
