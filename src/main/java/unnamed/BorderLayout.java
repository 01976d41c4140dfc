/*
 * Places a container's children by constraint: layoutChildren finds the first North, South and
 * Center children and stacks them down the padded area at full layout width, while computeSize
 * adds up every child's preferred height.
 */
package unnamed;

/**
 * Border layout: "North" on top and "South" at the bottom at their preferred heights, "Center"
 * in the rest.
 */
public final class BorderLayout extends LayoutBase {
    public final void layoutChildren(Container panel) {
        Style p = panel.getStyle();
        // bottom is the lower edge of the padded area; North pushes top down and South pulls
        // bottom up.
        int top = p.side(0), bottom = top + panel.getLayoutHeight();
        Tab north = find(panel, "North"), south = find(panel, "South"), center = find(panel, "Center");
        if (north != null) {
            top = place(panel, north, top, north.getPreferredSize().height);
        }
        if (south != null) {
            int h = south.getPreferredSize().height;
            place(panel, south, bottom - h, h);
            bottom -= h;
        }
        if (center != null) {
            // Center takes what is left: with top padding 2, layout height 100, North 20 and South
            // 30, it spans 22 to 72; if North and South overlap, place clamps its height to 0.
            place(panel, center, top, bottom - top);
        }
    }

    private static int place(Container panel, Tab child, int y, int height) {
        child.setX(panel.getStyle().side(1));
        child.setY(y);
        child.setSize(new Canvas(panel.getLayoutWidth(), Math.max(0, height)));
        return y + height;
    }

    private static Tab find(Container panel, String position) {
        for (int i = 0; i < panel.children.size(); i++) {
            Tab child = panel.getChild(i);
            if (position.equals(panel.constraints.get(child))) {
                return child;
            }
        }
        return null;
    }

    public final Canvas computeSize(Container panel) {
        int width = 0, height = 0;
        for (int i = 0; i < panel.children.size(); i++) {
            Canvas size = panel.getChild(i).getPreferredSize();
            width = Math.max(width, size.width);
            height += size.height;
        }
        Style p = panel.getStyle();
        return new Canvas(width + p.side(1) + p.side(3), height + p.side(0) + p.side(2));
    }
}
