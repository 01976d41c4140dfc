package unnamed;

import java.util.Vector;

/**
 * A named node keyed by an int. Equality and hash use only the key, while compareTo orders by
 * name.
 */
public final class ObservableNode implements Named, SearchSettings {
	int key;
	public String name;
	DateTime created;
	DateTime modified;
	DateTime accessed;
	DateTime expires;
	public int iconId;
	int depth;
	int flags;
	private Vector listeners;

	/**
	 * Key, icon id, depth and flags start at -1, meaning unset.
	 */
	protected ObservableNode() {
		this.listeners = new Vector();
		this.key = -1;
		this.iconId = -1;
		this.depth = -1;
		this.flags = -1;
	}

	protected ObservableNode(int key, SearchSettings parent) {
		this.listeners = new Vector();
		this.key = -1;
		this.iconId = -1;
		this.depth = -1;
		this.flags = -1;
		this.key = key;
		this.name = null;
		DateTime now = DateTime.now();
		this.created = now;
		this.modified = now;
		this.accessed = now;
		this.expires = DateTime.NEVER;
		this.iconId = 48;
		// A null parent gives depth 0. Otherwise the depth is one more than the parent's getDepth,
		// e.g. 2 under a parent at 1.
		this.depth = parent == null?0:parent.getDepth() + 1;
		this.flags = 0;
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

	public final int getKey() {
		return this.key;
	}

	/**
	 * Listeners are told before and after the name changes.
	 */
	public final void setName(String name) {
		notifyBeforeChange();
		this.name = name;
		notifyAfterChange();
	}

	public final String getName() {
		return this.name;
	}

	public final void markAccessed() {
		// Only stamps the access date and does not notify listeners.
		this.accessed = DateTime.now();
	}

	public final void setIconId(int iconId) {
		notifyBeforeChange();
		this.iconId = iconId;
		notifyAfterChange();
	}

	public final int getIconId() {
		return this.iconId;
	}

	public final void setDepth(int depth) {
		notifyBeforeChange();
		this.depth = depth;
		notifyAfterChange();
	}

	public final int getDepth() {
		return this.depth;
	}

	public final int getFlags() {
		return this.flags;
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
		this.modified = DateTime.now();

		for(int i = 0; i < this.listeners.size(); ++i) {
			Callback listener = (Callback)this.listeners.elementAt(i);
			listener.onFinish();
		}

	}

	public final boolean isExpired() {
		// True only when the expiry is set, is not NEVER and already lies in the past.
		if(this.expires != null && !this.expires.equals(DateTime.NEVER) && this.expires.isBefore(DateTime.now())) {
			return true;
		}
		return false;
	}

	public final boolean isTopLevel() {
		// Only a node at depth 0, such as one built with a null parent, is top level.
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
