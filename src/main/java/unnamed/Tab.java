package unnamed;

/**
 * The base widget: its bounds (viewport, relative to the parent), preferred size, plain and
 * selected styles, focus, painting and keys.
 */
public class Tab {
    public final Viewport viewport = new Viewport(0, 0, 0, 0);
    Container parent;
    private final Style style = Platform.instance().theme().style("");
    private final Style selectedStyle = Platform.instance().theme().style("selected");
    private Canvas preferredSize;
    private boolean focusable;
    boolean focused;

    public final int getX() {
        return viewport.x;
    }

    public final int getY() {
        return viewport.y;
    }

    public final int getWidth() {
        return viewport.size.width;
    }

    public final int getHeight() {
        return viewport.size.height;
    }

    public final void setX(int x) {
        viewport.x = x;
    }

    public final void setY(int y) {
        viewport.y = y;
    }

    public final void setWidth(int width) {
        viewport.size.width = width;
    }

    public final void setHeight(int height) {
        viewport.size.height = height;
    }

    public final void setSize(Canvas size) {
        viewport.size.width = size.width;
        viewport.size.height = size.height;
    }

    /** The size set with setPreferredSize, or else the one the component computes. */
    public final Canvas getPreferredSize() {
        return preferredSize != null ? preferredSize : computePreferredSize();
    }

    public final void setPreferredSize(Canvas size) {
        preferredSize = size;
    }

    protected Canvas computePreferredSize() {
        return new Canvas(0, 0);
    }

    public final Style getStyle() {
        return style;
    }

    /** The style while focused or highlighted. */
    public final Style getSelectedStyle() {
        return selectedStyle;
    }

    public final void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public final boolean isFocusable() {
        return focusable;
    }

    /** @return true while this component has the focus */
    public final boolean hasFocus() {
        return focused;
    }

    /** Told when the focus comes or goes. */
    void focusChanged(boolean hasFocus) {
        focused = hasFocus;
    }

    protected Style currentStyle() {
        return focused ? selectedStyle : style;
    }

    public final void paintComponent(Graphics g) {
        paintBorder(g);
        paint(g);
    }

    /** Paints the background: the style's painter, or its colour at its opacity. */
    public void paintBorder(Graphics g) {
        Style s = currentStyle();
        int alpha = s.getAlpha();
        if (s.painter != null) {
            s.painter.handleResult(g, viewport);
        } else if (alpha == 255) {
            g.setColor(s.rgb());
            g.fillRect(getX(), getY(), getWidth(), getHeight());
        } else if (alpha > 0 && getWidth() > 0) {
            int[] row = new int[getWidth()];
            for (int i = 0; i < row.length; i++) {
                row[i] = alpha << 24 | s.rgb();
            }
            for (int y = 0; y < getHeight(); y++) {
                g.drawRGB(row, 0, getX(), getY() + y, row.length, 1, true);
            }
        }
    }

    /** Paints the content. */
    public void paint(Graphics g) {
    }

    /** @return true when the key was used */
    boolean keyPressed(int keyCode, int gameAction) {
        return false;
    }

    public final void repaint() {
        Application.getInstance().repaint();
    }
}
