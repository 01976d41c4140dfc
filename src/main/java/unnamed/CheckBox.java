/*
 * A focusable labelled tick box: Fire flips checked and then tells the action listeners, so they
 * read the new state; setChecked changes it without telling them.
 */
package unnamed;

import static javax.microedition.lcdui.Canvas.FIRE;

/**
 * A box with a text; Fire ticks or unticks it and tells the action listeners.
 */
public class CheckBox extends Label {
    public boolean checked;
    private final ListenerList actionListeners = new ListenerList();

    public CheckBox(String text) {
        super(text);
        setFocusable(true);
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
        repaint();
    }

    public final void addActionListener(ActionHandler listener) {
        actionListeners.addListener(listener);
    }

    boolean keyPressed(int keyCode, int gameAction) {
        if (gameAction != FIRE) {
            return false;
        }
        checked = !checked;
        actionListeners.dispatch(new ActionEvent(this));
        return true;
    }

    /**
     * The width leaves room for the box (one font height) plus a 6 pixel gap before the text.
     */
    protected Canvas computePreferredSize() {
        Fonts font = currentStyle().getFont();
        return new Canvas(font.getHeight() + 6 + font.stringWidth(getText()), font.getHeight() + 4);
    }

    public void paint(Graphics g) {
        Style s = currentStyle();
        // The box side is the font height less 4, centred vertically; the tick fill is inset 2
        // pixels inside it.
        int box = s.getFont().getHeight() - 4;
        int y = getY() + (getHeight() - box) / 2;
        g.setColor(s.getFgColor());
        g.drawRect(getX() + 2, y, box, box);
        if (checked) {
            g.fillRect(getX() + 4, y + 2, box - 3, box - 3);
        }
        g.setFont(s.getFont());
        g.drawString(getText(), getX() + box + 6, getY() + 2);
    }
}
