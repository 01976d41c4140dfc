/*
 * Lays children on a grid of equal cells, filled left to right, then top to bottom. Cell width is
 * the panel's layout width split evenly over the columns, and cell height is the tallest child's
 * preferred height. The size asked for is the widest child times columns and that height times
 * rows, plus the panel's insets.
 */
package unnamed;

/**
 * Grid layout: rows x columns cells of equal size, filled row by row.
 */
public final class LayoutConstraints extends LayoutBase {
    private final int rows;
    private final int columns;

    public LayoutConstraints(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    public final void layoutChildren(Container panel) {
        Style p = panel.getStyle();
        // Integer division: with layout width 100 and 3 columns, cells are 33 wide and child 4
        // goes to column 1, row 1. columns must not be 0.
        int width = panel.getLayoutWidth() / columns;
        int height = cellHeight(panel);
        for (int i = 0; i < panel.children.size(); i++) {
            Tab child = panel.getChild(i);
            child.setX(p.side(1) + i % columns * width);
            child.setY(p.side(0) + i / columns * height);
            child.setSize(new Canvas(width, height));
        }
    }

    private static int cellHeight(Container panel) {
        int height = 0;
        for (int i = 0; i < panel.children.size(); i++) {
            height = Math.max(height, panel.getChild(i).getPreferredSize().height);
        }
        return height;
    }

    public final Canvas computeSize(Container panel) {
        int width = 0;
        for (int i = 0; i < panel.children.size(); i++) {
            width = Math.max(width, panel.getChild(i).getPreferredSize().width);
        }
        Style p = panel.getStyle();
        return new Canvas(width * columns + p.side(1) + p.side(3), cellHeight(panel) * rows + p.side(0) + p.side(2));
    }
}
