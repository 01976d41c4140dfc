/*
 * Shows the model's items through the renderer, which makes a fresh cell for each item every time
 * the list measures or paints. The selection lives in the model, and a forwarder listening to the
 * model repaints this list when data or selection change. Painting first moves the scroll position
 * so the selected item stays in view.
 */
package unnamed;

import java.util.Vector;

import static javax.microedition.lcdui.Canvas.DOWN;
import static javax.microedition.lcdui.Canvas.FIRE;
import static javax.microedition.lcdui.Canvas.LEFT;
import static javax.microedition.lcdui.Canvas.RIGHT;
import static javax.microedition.lcdui.Canvas.UP;

/**
 * A list: the model's items drawn by the renderer, one a row (viewType 1) or side by side
 * (viewType 0, as tabs). Up/Down (Left/Right side by side) move the selection, Fire tells the
 * action listeners unless the list is read-only.
 */
public class ListView extends Tab {
    public ResultsModel items = new ResultsModel(new Vector());
    /** 0: one item is selected at a time (the only mode). */
    public int selectionMode;
    public int viewType = 1;
    public int scrollX;
    public int scrollY;
    private ComponentFactory renderer = new ResultCellRenderer(true);
    private boolean readOnly;
    private final ListenerList actionListeners = new ListenerList();
    private final RepaintForwarder forwarder = new RepaintForwarder(this);

    public ListView() {
        setFocusable(true);
        items.addDataChangedListener(forwarder);
        items.addSelectionListener(forwarder);
    }

    public final void setModel(ResultsModel model) {
        // The forwarder leaves the old model first so that model's changes stop repainting this
        // list; scrolling restarts at the top.
        items.removeDataChangedListener(forwarder);
        items.removeSelectionListener(forwarder);
        items = model;
        model.addDataChangedListener(forwarder);
        model.addSelectionListener(forwarder);
        scrollX = scrollY = 0;
        repaint();
    }

    public final void setRenderer(ComponentFactory renderer) {
        this.renderer = renderer;
    }

    public final void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public final void addActionListener(ActionHandler listener) {
        actionListeners.addListener(listener);
    }

    public final int size() {
        return items.getSize();
    }

    public final int getSelectedIndex() {
        return items.getSelectedIndex();
    }

    public final void setSelectedIndex(int index) {
        items.setSelectedIndex(index);
    }

    public final Object getSelected() {
        return items.getItem(getSelectedIndex());
    }

    /** The model changed: keeps the selection inside the list and draws again. */
    public final void handleDataChanged(int index, int size) {
        // After items are removed, a selection past the end moves to the last item, or to 0 when
        // the list is empty.
        if (getSelectedIndex() >= size()) {
            setSelectedIndex(Math.max(0, size() - 1));
        }
        repaint();
    }

    private Canvas cellSize(int index) {
        // Indices past the end, such as index 0 of an empty list, are measured with the renderer's
        // placeholder.
        Tab cell = index < size() ? renderer.createComponent(this, items.getItem(index), index, false) : renderer.createPlaceholder();
        return cell.getPreferredSize();
    }

    /** The bounds of the selected item, in the list's coordinates before scrolling. */
    public final Viewport getItemBounds() {
        // Side by side, the offset sums the widths of earlier cells; in a column, every row is
        // taken to be as tall as the selected one.
        int selected = getSelectedIndex(), offset = 0;
        for (int i = 0; i < selected && viewType == 0; i++) {
            offset += cellSize(i).width;
        }
        Canvas size = cellSize(selected);
        return viewType == 0 ? new Viewport(offset, 0, size.width, getHeight())
                : new Viewport(0, selected * size.height, getWidth(), size.height);
    }

    /**
     * How many items show: from the scroll position (fromScroll) or the first item, counting an
     * item cut at the end when partial.
     */
    public final int getVisibleItems(boolean partial, boolean fromScroll) {
        int extent = viewType == 0 ? getWidth() : getHeight();
        int start = fromScroll ? (viewType == 0 ? scrollX : scrollY) : 0;
        int position = 0, count = 0;
        for (int i = 0; i < size(); i++) {
            int length = viewType == 0 ? cellSize(i).width : cellSize(i).height;
            // Partial counts any overlap with the window; otherwise only items wholly inside
            // count. For example, rows 20 high and a window 50 high from 0 give 2 whole rows and 3
            // partial.
            if (partial ? position + length > start && position < start + extent
                    : position >= start && position + length <= start + extent) {
                count++;
            }
            position += length;
        }
        return count;
    }

    boolean keyPressed(int keyCode, int gameAction) {
        int selected = getSelectedIndex();
        // Moves stop at either end; the method returns false for any key it did not use.
        if (gameAction == (viewType == 0 ? RIGHT : DOWN) && selected < size() - 1) {
            setSelectedIndex(selected + 1);
            return true;
        }
        if (gameAction == (viewType == 0 ? LEFT : UP) && selected > 0) {
            setSelectedIndex(selected - 1);
            return true;
        }
        if (gameAction == FIRE && !readOnly && size() > 0) {
            actionListeners.dispatch(new ActionEvent(this));
            return true;
        }
        return false;
    }

    protected Canvas computePreferredSize() {
        int width = 0, height = 0;
        // An empty list still measures one placeholder cell, so it keeps a size.
        for (int i = 0; i < Math.max(1, size()); i++) {
            Canvas size = cellSize(i);
            width = viewType == 0 ? width + size.width : Math.max(width, size.width);
            height = viewType == 0 ? Math.max(height, size.height) : height + size.height;
        }
        return new Canvas(width, height);
    }

    public void paint(Graphics g) {
        Viewport selected = getItemBounds();
        if (viewType == 0) {
            // Scroll is pulled back to the selected item's start, then pushed forward to its end
            // less the view. For example, height 50, scrollY 0 and a selected item at 60 that is
            // 20 high give scrollY 30.
            scrollX = Math.max(Math.min(scrollX, selected.x), selected.x + selected.size.width - getWidth());
        } else {
            scrollY = Math.max(Math.min(scrollY, selected.y), selected.y + selected.size.height - getHeight());
        }
        // The caller's clip is saved and restored after drawing, so cells scrolled out are cut at
        // the list's bounds without narrowing later drawing.
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.clipRect(getX(), getY(), getWidth(), getHeight());
        int position = 0;
        for (int i = 0; i < size(); i++) {
            Tab cell = renderer.createComponent(this, items.getItem(i), i, i == getSelectedIndex());
            Canvas size = cell.getPreferredSize();
            cell.setX(getX() + (viewType == 0 ? position - scrollX : 0));
            cell.setY(getY() + (viewType == 0 ? 0 : position - scrollY));
            cell.setSize(viewType == 0 ? new Canvas(size.width, getHeight()) : new Canvas(getWidth(), size.height));
            cell.paintComponent(g);
            // In a column, the selected cell gets an outline in the secondary list style's colour,
            // or 0 when that style is null.
            if (i == getSelectedIndex() && viewType == 1) {
                g.setColor(Styles.secondaryStyle != null ? Styles.secondaryStyle.rgb() : 0);
                g.drawRect(cell.getX(), cell.getY(), cell.getWidth() - 1, cell.getHeight() - 1, 2);
            }
            position += viewType == 0 ? size.width : size.height;
        }
        g.setClip(cx, cy, cw, ch);
    }
}
