/*
 * Keeps the text in a StringBuffer that keyPressed edits, with a dirty flag that commit clears
 * when it reports the edits. Losing focus commits, and Fire commits before it dispatches to action
 * listeners, so listeners see the text as it stands. The preferred size comes from rows and
 * columns, and paint draws a border one pixel in, with the text (masked under PASSWORD) three
 * pixels in.
 */
package unnamed;

import java.util.Vector;

import static javax.microedition.lcdui.Canvas.FIRE;
import static javax.microedition.lcdui.TextField.CONSTRAINT_MASK;
import static javax.microedition.lcdui.TextField.NUMERIC;
import static javax.microedition.lcdui.TextField.PASSWORD;

/**
 * A text input. Typed characters come from the key events and BackSpace deletes; constraint
 * PASSWORD shows '*' for every character and NUMERIC takes digits only. Change listeners hear
 * of the edits when the field is left or a command runs; action listeners, when there are any,
 * when Fire is pressed (a field of several rows takes Fire as a line break).
 */
public class TextField extends Tab {
    private final StringBuffer text = new StringBuffer();
    private final int rows;
    private final int columns;
    private int constraint;
    private int maxSize = 1000;
    private boolean editable = true;
    /**
     * Set by every edit and cleared by commit, so change listeners hear once per batch of edits,
     * not once per key.
     */
    private boolean dirty;
    private final ListenerList changeListeners = new ListenerList();
    private final ListenerList actionListeners = new ListenerList();

    public TextField() {
        this("");
    }

    public TextField(String text) {
        this(text, 1, 20);
    }

    public TextField(String text, int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        setText(text);
        setFocusable(true);
    }

    public final String getText() {
        return text.toString();
    }

    public final void setText(String value) {
        text.setLength(0);
        text.append(value == null ? "" : value);
        repaint();
    }

    public final void setConstraint(int constraint) {
        this.constraint = constraint;
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public final void addChangeListener(DataChangedListener listener) {
        changeListeners.addListener(listener);
    }

    public final void addActionListener(ActionHandler listener) {
        actionListeners.addListener(listener);
    }

    boolean keyPressed(int keyCode, int gameAction) {
        // A printable code is appended only when the field is editable, below maxSize and, under
        // NUMERIC, a digit. The key counts as used whenever the field is editable, so a refused
        // letter is not passed on.
        if (keyCode >= 32 && keyCode != 127) {
            boolean digit = keyCode >= '0' && keyCode <= '9';
            if (editable && text.length() < maxSize && ((constraint & CONSTRAINT_MASK) != NUMERIC || digit)) {
                text.append((char) keyCode);
                dirty = true;
            }
            return editable;
        }
        // Both -8 and 127 delete the last character; on empty text the key still counts as used.
        if ((keyCode == -8 || keyCode == 127) && editable) {
            if (text.length() > 0) {
                text.setLength(text.length() - 1);
                dirty = true;
            }
            return true;
        }
        // An editable field with several rows uses Fire for a newline, so Fire never reaches its
        // action listeners.
        if (gameAction == FIRE && rows > 1 && editable) {
            text.append('\n');
            dirty = true;
            return true;
        }
        // Commits before dispatching, so state driven by the change listeners already reflects the
        // latest edits.
        if (gameAction == FIRE && actionListeners.listeners != null) {
            commit();
            actionListeners.dispatch(new ActionEvent(this));
            return true;
        }
        return false;
    }

    /** Tells the change listeners of edits not yet told. */
    final void commit() {
        if (dirty) {
            dirty = false;
            // Reports index 0 and the current length.
            ResultsModel.fireDataChanged(changeListeners, 0, text.length());
        }
    }

    void focusChanged(boolean hasFocus) {
        if (!hasFocus) {
            // Edits are reported as the field is left, before the focus flag is cleared.
            commit();
        }
        super.focusChanged(hasFocus);
    }

    private String shown() {
        // PASSWORD is tested on its own bit, so it masks the text alongside a base constraint such
        // as NUMERIC.
        if ((constraint & PASSWORD) == 0) {
            return text.toString();
        }
        StringBuffer masked = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            masked.append('*');
        }
        return masked.toString();
    }

    protected Canvas computePreferredSize() {
        Fonts font = currentStyle().getFont();
        // The extra 6 pixels leave room for the border and the 3-pixel text inset. For example, 20
        // columns with an "n" 6 pixels wide give a width of 126.
        return new Canvas(columns * font.stringWidth("n") + 6, rows * font.getHeight() + 6);
    }

    public void paint(Graphics g) {
        Style s = currentStyle();
        Fonts font = s.getFont();
        g.setColor(s.getFgColor());
        g.drawRect(getX() + 1, getY() + 1, getWidth() - 3, getHeight() - 3);
        g.setFont(font);
        // The '|' cursor is part of the string, so it counts in wrapping and in the overflow
        // shift.
        String value = shown() + (focused && editable ? "|" : "");
        Vector lines = rows > 1 ? Label.wrap(value, font, getWidth() - 6) : null;
        if (lines == null) {
            // A single-row value wider than the inner width is shifted left by the excess, so its
            // end and the cursor stay visible. For example, 150 pixels of text in a field 126
            // pixels wide shift by 30.
            int overflow = Math.max(0, font.stringWidth(value) - (getWidth() - 6));
            g.drawString(value, getX() + 3 - overflow, getY() + 3);
            return;
        }
        // Only the last rows of the wrapped lines are drawn, so the end of the text stays in view.
        int first = Math.max(0, lines.size() - rows);
        for (int i = first; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), getX() + 3, getY() + 3 + (i - first) * font.getHeight());
        }
    }
}
