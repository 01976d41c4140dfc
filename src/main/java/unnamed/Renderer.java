package unnamed;

/**
 * Draws what the look decides beyond the components' own styles: the frame of a tab
 * controller's page. layoutDirty asks for the current form to be laid out again before it is next
 * drawn.
 */
public final class Renderer {
    public boolean layoutDirty;

    /**
     * Frames the page area in the tab border colour, open under the selected tab (selected, in the
     * tab list's coordinates, shifted by its scroll).
     */
    public final void layout(TabController tabs, Graphics g, Viewport area, Viewport selected, int count,
            int selectedIndex, int visible, int scrollX, int scrollY) {
        g.setColor(Platform.instance().theme().color("tabBorder.bg", 0));
        g.drawRect(area.x, area.y, area.size.width - 1, area.size.height - 1);
        if (selectedIndex >= 0 && selectedIndex < count && visible > 0) {
            g.setColor(tabs.container.getStyle().rgb());
            g.drawLine(area.x + selected.x - scrollX + 1, area.y, area.x + selected.x - scrollX + selected.size.width - 2, area.y);
        }
    }
}
