package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A container: its children are placed by its layout, relative to its own top left corner, and
 * may scroll vertically.
 */
public class Container extends Tab {
    public final Vector children = new Vector();
    final Hashtable constraints = new Hashtable();
    private LayoutBase layout;
    boolean scrollable;
    int scrollY;

    public Container() {
        this(new Padding(2));
    }

    public Container(LayoutBase layout) {
        this.layout = layout;
    }

    public final void setLayout(LayoutBase layout) {
        this.layout = layout;
    }

    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        scrollY = 0;
    }

    public final void addComponent(Tab child) {
        addComponent(null, child);
    }

    /** Adds the child with a layout constraint such as "Center". */
    public final void addComponent(String constraint, Tab child) {
        children.addElement(child);
        child.parent = this;
        if (constraint != null) {
            constraints.put(child, constraint);
        }
    }

    public final void removeComponent(Tab child) {
        children.removeElement(child);
        constraints.remove(child);
        child.parent = null;
    }

    public final void removeAll() {
        while (children.size() > 0) {
            removeComponent(getChild(0));
        }
    }

    public final Tab getChild(int index) {
        return (Tab) children.elementAt(index);
    }

    /** Lays the children out where they stand now, so that a replace starts from there. */
    public final void prepareReplace() {
        layoutContainer();
    }

    /** Puts next in the place of current, playing the transition when there is one. */
    public final void replace(Tab current, Tab next, BaseScreen transition) {
        children.setElementAt(next, children.indexOf(current));
        Object constraint = constraints.remove(current);
        if (constraint != null) {
            constraints.put(next, constraint);
        }
        current.parent = null;
        next.parent = this;
        if (transition != null) {
            Application.getInstance().play(transition, current, next);
        }
        layoutContainer();
        repaint();
    }

    public final int getLayoutWidth() {
        return getWidth() - getStyle().side(1) - getStyle().side(3);
    }

    public final int getLayoutHeight() {
        return getHeight() - getStyle().side(0) - getStyle().side(2);
    }

    /** Places the children, and theirs. */
    public void layoutContainer() {
        layout.layoutChildren(this);
        for (int i = 0; i < children.size(); i++) {
            if (getChild(i) instanceof Container) {
                ((Container) getChild(i)).layoutContainer();
            }
        }
    }

    protected Canvas computePreferredSize() {
        return layout.computeSize(this);
    }

    public void paint(Graphics g) {
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.clipRect(getX(), getY(), getWidth(), getHeight());
        g.translate(getX(), getY() - scrollY);
        for (int i = 0; i < children.size(); i++) {
            getChild(i).paintComponent(g);
        }
        g.translate(-getX(), scrollY - getY());
        g.setClip(cx, cy, cw, ch);
    }
}
