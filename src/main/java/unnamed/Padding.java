/*
 * Places children one after another along the axis at their preferred length, each inside its own
 * style insets, and stretches each across the panel's layout size less those insets. The size
 * asked for sums the children's lengths with insets along the axis, takes the largest across it,
 * and adds the panel's insets.
 */
package unnamed;

/**
 * Box layout: the children one after another at their preferred size along the axis (2 = the
 * vertical one, else horizontal), stretched across it.
 */
public final class Padding extends LayoutBase {
    private final boolean vertical;

    public Padding(int axis) {
        vertical = axis == 2;
    }

    public final void layoutChildren(Container panel) {
        Style p = panel.getStyle();
        int x = p.side(1), y = p.side(0);
        for (int i = 0; i < panel.children.size(); i++) {
            Tab child = panel.getChild(i);
            Style s = child.getStyle();
            Canvas size = child.getPreferredSize();
            child.setX(x + s.side(1));
            child.setY(y + s.side(0));
            if (vertical) {
                child.setSize(new Canvas(panel.getLayoutWidth() - s.side(1) - s.side(3), size.height));
                // Advance by the child's two insets plus its height: a preferred height of 20 with
                // insets 2 and 3 moves the next child 25 down.
                y += s.side(0) + size.height + s.side(2);
            } else {
                child.setSize(new Canvas(size.width, panel.getLayoutHeight() - s.side(0) - s.side(2)));
                x += s.side(1) + size.width + s.side(3);
            }
        }
    }

    public final Canvas computeSize(Container panel) {
        Style p = panel.getStyle();
        int along = 0, across = 0;
        for (int i = 0; i < panel.children.size(); i++) {
            Tab child = panel.getChild(i);
            Style s = child.getStyle();
            Canvas size = child.getPreferredSize();
            int w = size.width + s.side(1) + s.side(3), h = size.height + s.side(0) + s.side(2);
            along += vertical ? h : w;
            across = Math.max(across, vertical ? w : h);
        }
        return new Canvas((vertical ? across : along) + p.side(1) + p.side(3),
                (vertical ? along : across) + p.side(0) + p.side(2));
    }
}
