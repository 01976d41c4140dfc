package unnamed;

/**
 * Delivers the pending event of a {@link ListenerList} to its listener snapshot.
 *
 * The pending event is interpreted based on the type of listeners:
 *  - ActionHandler[]: pendingEvent is an ActionEvent
 *  - StateListener[]: pendingEvent is a Tab
 *  - DataChangedListener[]: pendingEvent is an int[2]
 *  - IndexChangeListener[]: pendingEvent is an int[2]
 *  - NamedEventListener[]: pendingEvent is an Object[2] (String, EventSource),
 *    after which the pending event and the snapshot are cleared
 */
final class ArrayDispatchTask implements Runnable {
    private final ListenerList listeners;

    ArrayDispatchTask(ListenerList listeners) {
        this.listeners = listeners;
    }

    public final void run() {
        // Only the dispatch thread may run this; any other caller gets an IllegalStateException.
        if (!Application.getInstance().isEventThread()) {
            throw new IllegalStateException("This method should not be invoked by external code!");
        }
        // The runtime array type of the snapshot picks how pendingEvent is cast and unpacked. A
        // null or unmatched snapshot delivers nothing, and a pendingEvent of the wrong shape
        // throws ClassCastException.
        if (this.listeners.snapshot instanceof ActionHandler[])
            ListenerList.dispatchTo((ActionHandler[]) this.listeners.snapshot, (ActionEvent) this.listeners.pendingEvent);
        else if (this.listeners.snapshot instanceof StateListener[])
            ListenerList.deliverEvent((StateListener[]) this.listeners.snapshot, (Tab) this.listeners.pendingEvent);
        else if (this.listeners.snapshot instanceof DataChangedListener[])
            ListenerList.broadcastChange((DataChangedListener[]) this.listeners.snapshot, ((int[]) this.listeners.pendingEvent)[0], ((int[]) this.listeners.pendingEvent)[1]);
        else if (this.listeners.snapshot instanceof IndexChangeListener[])
            ListenerList.broadcastIndexChange((IndexChangeListener[]) this.listeners.snapshot, ((int[]) this.listeners.pendingEvent)[0], ((int[]) this.listeners.pendingEvent)[1]);
        else if (this.listeners.snapshot instanceof NamedEventListener[]) {
            Object[] payload = (Object[]) this.listeners.pendingEvent;
            ListenerList.broadcastEvent((NamedEventListener[]) this.listeners.snapshot, (String) payload[0], (EventSource) payload[1]);
            // Only the notification branch clears the pending event and snapshot; the other
            // branches leave both in place.
            this.listeners.pendingEvent = null;
            this.listeners.snapshot = null;
        } else
            return;
    }
}
