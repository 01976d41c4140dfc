package unnamed;

import java.util.Hashtable;

/**
 * Tabs: a list of tab labels (CellBorder) over the page of the selected one. Left and Right on
 * the tab list switch pages.
 */
public final class TabController extends Container implements ComponentFactory {
    public final ListView list = new ListView();
    /** The page of each tab label. */
    public final Hashtable pages = new Hashtable();
    public final Container container = new Container(new BorderLayout());
    /** Where the tabs are: 0 top, 1 left, 2 bottom, 3 right; the labels' edges follow it. */
    public final int side;
    public int thickness = 2;
    public boolean flipped;
    /** When set, a page switch is laid out at the next drawing rather than at once. */
    public boolean layoutDeferred;

    public TabController(int side) {
        super(new BorderLayout());
        this.side = side;
        list.viewType = 0;
        list.setRenderer(this);
        list.items.addSelectionListener(new IndexListener(this));
        container.getStyle().setBackground(new LayoutUpdateListener(this));
        addComponent("North", list);
        addComponent("Center", container);
    }

    /** Adds a tab; the first one's page shows. */
    public final void addTab(String title, Tab page) {
        Theme theme = Platform.instance().theme();
        boolean first = list.size() == 0;
        CellBorder tab = new CellBorder(theme, title, this, first, first, theme.style("tabSel"), theme.style("tab"),
                theme.style("tabBorder"), 0, list.viewport.size, viewport.size, 0);
        tab.getStyle().setFgColor(theme.color("tab.fg", 0xFFFFFF));
        pages.put(tab, page);
        list.items.addItem(tab);
        if (first) {
            container.addComponent("Center", page);
        }
    }

    /** The tab labels draw themselves. */
    public final Tab createComponent(ListView list, Object value, int index, boolean selected) {
        return (Tab) value;
    }

    public final Tab createPlaceholder() {
        return new Label();
    }

    public final void revalidate() {
        Platform.instance().getRenderer().layoutDirty = true;
        repaint();
    }

    public final void relayout(boolean repaint) {
        layoutContainer();
        if (repaint) {
            repaint();
        }
    }
}
