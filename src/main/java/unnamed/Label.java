/*
 * Shows an optional icon at the left, centred in height, then the text wrapped into the width left
 * beside it. Measuring and painting both rewrap with the current style's font and the same width,
 * so the size asked for matches the lines drawn. That style is the selected one while the label is
 * highlighted or focused.
 */
package unnamed;

import java.util.Vector;

/**
 * An icon and a text, the text wrapped at the label's width.
 */
public class Label extends Tab {
    private String text;
    private Bitmap icon;
    private boolean highlighted;

    public Label() {
        this("");
    }

    public Label(String text) {
        setText(text);
    }

    public final void setText(String text) {
        // Null becomes the empty string, so wrap and measuring never see null.
        this.text = text == null ? "" : text;
    }

    public final String getText() {
        return text;
    }

    public final void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    /** Draws the label in its selected style. */
    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    protected Style currentStyle() {
        return highlighted || focused ? getSelectedStyle() : getStyle();
    }

    private int iconWidth() {
        return icon == null ? 0 : icon.getWidth() + 2;
    }

    private int textWidth() {
        // Before the label has a width, the display width less 8 is used; the icon and a 4 pixel
        // margin then come off.
        int width = getWidth() > 0 ? getWidth() : Application.getInstance().getDisplayWidth() - 8;
        return width - iconWidth() - 4;
    }

    protected Canvas computePreferredSize() {
        Fonts font = currentStyle().getFont();
        Vector lines = wrap(text, font, textWidth());
        int width = 0;
        for (int i = 0; i < lines.size(); i++) {
            width = Math.max(width, font.stringWidth((String) lines.elementAt(i)));
        }
        int height = Math.max(icon == null ? 0 : icon.getHeight(), lines.size() * font.getHeight());
        return new Canvas(iconWidth() + width + 4, height + 4);
    }

    public void paint(Graphics g) {
        Style s = currentStyle();
        int x = getX() + 2;
        if (icon != null) {
            g.drawImage(icon, x, getY() + (getHeight() - icon.getHeight()) / 2);
            x += iconWidth();
        }
        g.setFont(s.getFont());
        g.setColor(s.getFgColor());
        Vector lines = wrap(text, s.getFont(), textWidth());
        int y = getY() + (getHeight() - lines.size() * s.getFont().getHeight()) / 2;
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), x, y + i * s.getFont().getHeight());
        }
    }

    /** Splits text into lines no wider than width, at line breaks and between words. */
    static Vector wrap(String text, Fonts font, int width) {
        Vector lines = new Vector();
        int start = 0;
        // Each pass takes one line ending at a newline or at the text's end, so empty text and a
        // trailing newline each still give one empty line.
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            String line = text.substring(start, end < 0 ? text.length() : end);
            // A single character wider than width stays whole, and cut never drops below 1, so
            // every pass shortens the line and the loop ends.
            while (font.stringWidth(line) > width && line.length() > 1) {
                int cut = line.length() - 1;
                while (cut > 1 && font.stringWidth(line.substring(0, cut)) > width) {
                    cut--;
                }
                // Breaks at the last space at or before cut and drops that space. For example, "ab
                // cd" with room for four characters gives cut 4 and space 2, so the lines are "ab"
                // and "cd". A space at index 0, or no space, means a hard cut at cut.
                int space = line.lastIndexOf(' ', cut);
                cut = space > 0 ? space : cut;
                lines.addElement(line.substring(0, cut));
                line = line.substring(space > 0 ? cut + 1 : cut);
            }
            lines.addElement(line);
            if (end < 0) {
                break;
            }
            start = end + 1;
        }
        return lines;
    }
}
