package unnamed;

/**
 * The look of a component: text colour, background colour and opacity, an optional background
 * painter, the font and the four side insets (0 top, 1 left, 2 bottom, 3 right).
 */
public final class Style implements ColorSource {
    private int fgColor;
    private int bgColor = 0xFFFFFF;
    private int alpha = 255;
    private Fonts font;
    ResultListener painter;
    private final int[] sides = new int[4];

    public Style(int fgColor, int bgColor) {
        this.fgColor = fgColor;
        this.bgColor = bgColor;
    }

    public final int getFgColor() {
        return fgColor;
    }

    public final void setFgColor(int rgb) {
        fgColor = rgb;
    }

    /** The background colour. */
    public final int rgb() {
        return bgColor;
    }

    /** Sets the background colour; opaque also makes the background fully opaque. */
    public final void setBackground(int rgb, boolean opaque) {
        bgColor = rgb;
        if (opaque) {
            alpha = 255;
        }
    }

    /** Sets the painter that draws the background instead of the colour; null for none. */
    public final void setBackground(ResultListener painter) {
        this.painter = painter;
    }

    /** Opacity of the background, 0 (none) to 255. */
    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public final int getAlpha() {
        return alpha;
    }

    public final int side(int side) {
        return sides[side];
    }

    /** Sets all four insets. */
    public final void setSpacing(int spacing) {
        for (int i = 0; i < 4; i++) {
            sides[i] = spacing;
        }
    }

    /** null for the default font. */
    public final void setFont(Fonts font) {
        this.font = font;
    }

    public final Fonts getFont() {
        return font != null ? font : Fonts.getDefault();
    }

    /** Takes the other style's text colour, font and insets, and unless kept its background. */
    public final void apply(Style other, boolean keepBackground) {
        fgColor = other.fgColor;
        font = other.font;
        System.arraycopy(other.sides, 0, sides, 0, 4);
        if (!keepBackground) {
            bgColor = other.bgColor;
            alpha = other.alpha;
        }
    }
}
