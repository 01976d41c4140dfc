/*
 * Wraps an lcdui Graphics and adds the translation offsets to every coordinate it draws or clips
 * with, subtracting them when it reports the clip origin. The constructor takes the application's
 * image toolkit and the default font, and setFont keeps metrics in step with the native font. A
 * static insertion sort also orders search results by class name, then by each item's own
 * compareTo.
 */
package unnamed;

import java.util.Vector;

/**
 * Drawing on the host's graphics. Coordinates are shifted by translateX and translateY here, not
 * on the host's graphics.
 */
public final class Graphics {
    public final javax.microedition.lcdui.Graphics nativeGraphics;
    public final ImageToolkit backend;
    public int translateX;
    public int translateY;
    public Fonts metrics;

    public Graphics(Object nativeGraphics) {
        this.nativeGraphics = (javax.microedition.lcdui.Graphics) nativeGraphics;
        this.backend = Application.getInstance().getImageToolkit();
        setFont(Fonts.getDefault());
    }

    /**
     * Offsets add up: translate(5, 0) twice shifts later drawing 10 pixels right; only an opposite
     * call takes them back.
     */
    public final void translate(int x, int y) {
        translateX += x;
        translateY += y;
    }

    public final void setFont(Fonts font) {
        metrics = font;
        nativeGraphics.setFont(font.font);
    }

    public final void setColor(int rgb) {
        // Drops the alpha byte, so 0x80FF0000 becomes 0xFF0000, as the host colour takes RGB only.
        nativeGraphics.setColor(rgb & 0xFFFFFF);
    }

    public final int getClipX() {
        return nativeGraphics.getClipX() - translateX;
    }

    public final int getClipY() {
        return nativeGraphics.getClipY() - translateY;
    }

    /**
     * Size needs no shift; only the origin is translated.
     */
    public final int getClipWidth() {
        return nativeGraphics.getClipWidth();
    }

    public final int getClipHeight() {
        return nativeGraphics.getClipHeight();
    }

    public final void setClip(int x, int y, int width, int height) {
        nativeGraphics.setClip(x + translateX, y + translateY, width, height);
    }

    public final void clipRect(int x, int y, int width, int height) {
        nativeGraphics.clipRect(x + translateX, y + translateY, width, height);
    }

    public final void fillRect(int x, int y, int width, int height) {
        nativeGraphics.fillRect(x + translateX, y + translateY, width, height);
    }

    public final void drawRect(int x, int y, int width, int height) {
        nativeGraphics.drawRect(x + translateX, y + translateY, width, height);
    }

    /** A rectangle outline thickness pixels wide, growing inwards. */
    public final void drawRect(int x, int y, int width, int height, int thickness) {
        // Each pass draws a rectangle inset by i on every side, stopping once the insets would
        // meet: width 5, height 20, thickness 4 draws i = 0, 1, 2.
        for (int i = 0; i < thickness && 2 * i < width && 2 * i < height; i++) {
            drawRect(x + i, y + i, width - 2 * i, height - 2 * i);
        }
    }

    public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        nativeGraphics.fillRoundRect(x + translateX, y + translateY, width, height, arcWidth, arcHeight);
    }

    public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        nativeGraphics.drawRoundRect(x + translateX, y + translateY, width, height, arcWidth, arcHeight);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        nativeGraphics.drawLine(x1 + translateX, y1 + translateY, x2 + translateX, y2 + translateY);
    }

    /** Draws text with its top left corner at x, y. */
    public final void drawString(String text, int x, int y) {
        nativeGraphics.drawString(text, x + translateX, y + translateY,
                javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
    }

    public final void drawImage(Bitmap image, int x, int y) {
        // The Bitmap draws itself, given both this wrapper and the native graphics.
        image.paint(this, nativeGraphics, x, y);
    }

    /** Draws ARGB pixels, rows of width values from offset; alpha blends when processAlpha. */
    public final void drawRGB(int[] rgb, int offset, int x, int y, int width, int height, boolean processAlpha) {
        // The scan length passed is width, so rows lie packed one after another in rgb.
        nativeGraphics.drawRGB(rgb, offset, width, x + translateX, y + translateY, width, height, processAlpha);
    }

    /**
     * Readies search results for a list: sorts them in place, items of one class by their own
     * compareTo, items of different classes by class name.
     */
    public static void prepareList(Vector items) {
        // Insertion sort: each item shifts left past elements comparing greater, so equal items
        // keep their order; [B, A, C] of one class becomes [A, B, C].
        for (int i = 1; i < items.size(); i++) {
            Object item = items.elementAt(i);
            int j = i;
            while (j > 0 && compare(items.elementAt(j - 1), item) > 0) {
                items.setElementAt(items.elementAt(j - 1), j);
                j--;
            }
            items.setElementAt(item, j);
        }
    }

    private static int compare(Object a, Object b) {
        // Items of different classes order by full class name alone; for one class each item is
        // cast to Named, so a non-Named item throws ClassCastException.
        int byClass = a.getClass().getName().compareTo(b.getClass().getName());
        return byClass != 0 ? byClass : ((Named) a).compareTo(b);
    }
}
