/*
 * Shows the page for the newly selected tab in the tab controller's container whenever the
 * selected index changes.
 */
package unnamed;

final class IndexListener implements IndexChangeListener {

    private final TabController t;

    IndexListener(final TabController t) {
        this.t = t;
    }

    public final void indexChanged(final int oldIndex, final int newIndex) {
        // Reselecting the same index does nothing.
        if (oldIndex == newIndex) {
            return;
        }
        final Tab current = (Tab) t.list.items.getItem(newIndex);
        // the transition is never assigned, so the page is always swapped directly
        BaseScreen transition = null;
        if (oldIndex < newIndex) {
            transition = null;
        }
        // When the list returns no item for the new index, the container is left as it is.
        if (current != null) {
            if (transition == null || t.container.children.size() == 0) {
                // The container is cleared first, so only the page mapped to the selected tab sits
                // in Center.
                t.container.removeAll();

                t.container.addComponent("Center", (Tab) t.pages.get(current));
                // With layout deferred the controller is only revalidated; otherwise it is laid
                // out at once.
                if (t.layoutDeferred) {
                    t.revalidate();
                } else {
                    t.relayout(true);
                }
            } else {
                t.container.prepareReplace();
                t.container.replace(t.container.getChild(0), (Tab) t.pages.get(current),
                        transition);
            }
        }
    }
}
