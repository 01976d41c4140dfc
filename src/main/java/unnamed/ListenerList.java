package unnamed;

import java.util.Vector;

/**
 * List of listeners with helpers to dispatch events to them.
 */
public final class ListenerList {

	public Vector listeners;
	public Object[] snapshot;
	public Object pendingEvent;

	// delivers pendingEvent to snapshot on the event thread
	public final Runnable dispatcher = new ArrayDispatchTask(this); 

	/**
	 * @param o
	 **/
	public synchronized void addListener(Object o) {
		// The vector is created on first use, so a list without listeners holds none.
		if (this.listeners == null) {
			this.listeners = new Vector();
		}
		this.listeners.addElement(o);
	}

	/**
	 * @param o
	 **/
	public synchronized void removeListener(Object o) {
		if (this.listeners != null) {
			this.listeners.removeElement(o);
		}
	} 
	
	/** broadcast the change
	 * @param arr
	 * @param start
	 * @param size
	 **/
	public static void broadcastChange(DataChangedListener[] arr, int start, int size) {
		// Helpers use the caller's array; a null entry throws NullPointerException.
		for (int i = 0; i < arr.length; ++i) {
			arr[i].dataChanged(start, size);
		}
	}

	/** broadcast
	 * @param arr
	 * @param event
	 * @param source
	 **/
	public static void broadcastEvent(NamedEventListener[] arr, String event, EventSource source) {
		for (int i = 0; i < arr.length; ++i) {
			arr[i].handleEvent(event, source);
		}
	}

	/** broadcast
	 * @param arr
	 * @param oldIndex
	 * @param newIndex
	 **/
	public static void broadcastIndexChange(IndexChangeListener[] arr, int oldIndex, int newIndex) {
		for (int i = 0; i < arr.length; ++i) {
			arr[i].indexChanged(oldIndex, newIndex);
		}
	} 


	/** dispatches the event to all listeners, on the event thread
	 * @param event
	 **/
	public final void dispatch(ActionEvent event) {
		// Empty check runs without the lock as a shortcut; the copy below is locked.
		if (this.listeners == null || this.listeners.size() == 0) {
			return;
		}

		ActionHandler[] arr = null;
		synchronized (this) {
			// copy the listeners into an array
			arr = new ActionHandler[this.listeners.size()];
			for (int i = 0; i < arr.length; i++) {
				// Every listener must be an ActionHandler, or the cast throws ClassCastException.
				arr[i] = (ActionHandler) this.listeners.elementAt(i);
			}
		}
		
		// On the event thread the event is delivered directly; otherwise the caller blocks until
		// dispatcher has run.
		if (Application.getInstance().isEventThread()) {
			ListenerList.dispatchTo(arr, event);
			return;
		} 

		// dispatcher reads these fields, so they must be set before the call and are cleared after
		// it; one thread at a time holds them.
		synchronized (this.dispatcher) {
			this.snapshot = arr;
			this.pendingEvent = event
					;
			Application.getInstance().callSeriallyAndWait(this.dispatcher);
			this.snapshot = null;
			this.pendingEvent = null;
		}
	}

	/**
	 * @param arr
	 * @param event
	 **/
	static void dispatchTo(ActionHandler[] arr, ActionEvent event) {
		for (int i = 0; i < arr.length; i++) {
			arr[i].onAction(event);
		}
	}
	

	/** fires the event to all listeners, on the event thread
	 * @param event
	 **/
	public final void fireEvent(Tab event) {

		if (this.listeners == null || this.listeners.size() == 0) {
			return;
		}

		StateListener[] arr = null;
		synchronized (this) {
			// copy the listeners into an array
			arr = new StateListener[this.listeners.size()];
			for (int i = 0; i < arr.length; i++) {
				// Here every listener must be a StateListener.
				arr[i] = (StateListener) this.listeners.elementAt(i);
			}
		} 

		if (Application.getInstance().isEventThread()) {
			deliverEvent(arr, event);
			return;
		} 

		synchronized (this.dispatcher) {
			this.snapshot = arr;
			this.pendingEvent = event;
			Application.getInstance().callSeriallyAndWait(this.dispatcher);
			this.snapshot = null;
			this.pendingEvent = null;
		}
	} 

	/**
	 * @param arr
	 * @param event
	 **/
	static void deliverEvent(StateListener[] arr, Tab event) {
		if (event.hasFocus()) {
			for (int i = 0; i < arr.length; i++) {
				arr[i].focusGained(event);
			}
		} else {
			for (int i = 0; i < arr.length; i++) {
				arr[i].focusLost(event);
			}
		}
	} 
}
