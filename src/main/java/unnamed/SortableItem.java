/*
 * Orders list items by name; any SeparatorItem compares below this item and any HeaderItem above
 * it.
 */
package unnamed;

class SortableItem extends NamedItem {
	public SortableItem(String name) {
		super(name);
	}

	public int compareTo(Object other) {
		if(other instanceof SeparatorItem) {
			return 1;
		} else if(other instanceof HeaderItem) {
			return -1;
		} else {
			NamedItem item = (NamedItem)other;
			// Any other argument must be a NamedItem or the cast throws ClassCastException.
			return this.name.compareTo(item.name);
		}
	}
}
