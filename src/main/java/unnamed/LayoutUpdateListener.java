/*
 * Passes the tab controller's list state (item bounds, size, selected index, visible items and
 * scroll offsets) to the platform renderer's layout each time a result arrives with graphics and a
 * viewport.
 */
package unnamed;

final class LayoutUpdateListener implements ResultListener {
	private final TabController tabController;
	
	LayoutUpdateListener(TabController tabController) {
		this.tabController = tabController;
	}

	public final void handleResult(Graphics graphics, Viewport viewport) {
		Platform.instance().getRenderer().layout(this.tabController, graphics, viewport, this.tabController.list.getItemBounds(), this.tabController.list.size(), this.tabController.list.getSelectedIndex(), this.tabController.list.getVisibleItems(true, true), this.tabController.list.scrollX, this.tabController.list.scrollY);
	}
}
