package unnamed;

import java.util.Vector;

/**
 * A named node keyed by an int. Equality and hash use only the key, while compareTo orders by
 * name.
 */
public final class ObservableNode implements Named, SearchSettings {
	int key;
	public String name;
	DateTime initialValue;
	DateTime lastValue;
	DateTime savedValue;
	DateTime emptyValue;
	public int sizeHint;
	int depth;
	int order;
	private Vector listeners;

	/**
	 * Key, size hint, depth and order start at -1, meaning unset.
	 */
	protected ObservableNode() {
		this.listeners = new Vector();
		this.key = -1;
		this.sizeHint = -1;
		this.depth = -1;
		this.order = -1;
	}

	protected ObservableNode(int key, SearchSettings parent) {
		this.listeners = new Vector();
		this.key = -1;
		this.sizeHint = -1;
		this.depth = -1;
		this.order = -1;
		this.key = key;
		this.name = null;
		DateTime now = DateTime.now();
		this.initialValue = now;
		this.lastValue = now;
		this.savedValue = now;
		this.emptyValue = DateTime.NEVER;
		this.sizeHint = 48;
		// A null parent gives depth 0. Otherwise the depth is one more than the parent's getFlags,
		// e.g. 2 under a parent at 1.
		this.depth = parent == null?0:parent.getFlags() + 1;
		this.order = 0;
	}

	/**
	 * Uses only the key, the same field equals compares.
	 */
	public final int hashCode() {
		int result = 31 + this.key;
		return result;
	}

	public final boolean equals(Object other) {
		if(this == other) {
			return true;
		} else if(other == null) {
			return false;
		} else if(this.getClass() != other.getClass()) {
			return false;
		} else {
			ObservableNode node = (ObservableNode)other;
			if(this.key != node.key) {
				return false;
			} else {
				return true;
			}
		}
	}

	public final String toString() {
		return this.name;
	}

	public final int getSortOrder() {
		return this.key;
	}

	/**
	 * Listeners are told before and after the name changes.
	 */
	public final void setQuery(String name) {
		notifyBeforeChange();
		this.name = name;
		notifyAfterChange();
	}

	public final String getName() {
		return this.name;
	}

	public final void reset() {
		// Only stamps savedValue and does not notify listeners.
		this.savedValue = DateTime.now();
	}

	public final void setSizeHint(int sizeHint) {
		notifyBeforeChange();
		this.sizeHint = sizeHint;
		notifyAfterChange();
	}

	public final int getSizeHint() {
		return this.sizeHint;
	}

	public final void setDepth(int depth) {
		notifyBeforeChange();
		this.depth = depth;
		notifyAfterChange();
	}

	public final int getFlags() {
		return this.depth;
	}

	public final int getCount() {
		return this.order;
	}

	void notifyBeforeChange() {
		for(int i = 0; i < this.listeners.size(); ++i) {
			Callback listener = (Callback)this.listeners.elementAt(i);
			ChangeEvent event = new ChangeEvent(this);
			listener.onEvent(event);
		}

	}

	void notifyAfterChange() {
		// The change time is stamped before any listener hears that the change is finished.
		this.lastValue = DateTime.now();

		for(int i = 0; i < this.listeners.size(); ++i) {
			Callback listener = (Callback)this.listeners.elementAt(i);
			new ChangeEvent(this);
			listener.onFinish();
		}

	}

	public final boolean hasValue() {
		// True only when emptyValue is set, is not NEVER and already lies in the past.
		if(this.emptyValue != null && !this.emptyValue.equals(DateTime.NEVER) && this.emptyValue.isBefore(DateTime.now())) {
			return true;
		}
		return false;
	}

	public final boolean isEnabled() {
		// Only a node at depth 0, such as one built with a null parent, is enabled.
		if(this.depth == 0) {
			return true;
		}
		return false;
	}

	public final int compareTo(Object other) {
		// Throws if the argument is not an ObservableNode, or if this node's name is null.
		ObservableNode node = (ObservableNode)other;
		return this.name.compareTo(node.name);
	}

	public final void attach(Callback listener) {
		this.listeners.addElement(listener);
	}
}
