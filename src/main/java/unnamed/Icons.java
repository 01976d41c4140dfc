package unnamed;

/**
 * The icon set of the database format, 69 icons; the art is missing, so each is a blank
 * (transparent) 16x16 placeholder.
 */
public final class Icons {
    public static final Bitmap[] icons = new Bitmap[69];
    public static final Bitmap groupIcon;
    public static final Bitmap entryIcon;
    public static final Bitmap defaultIcon;

    static {
        for (int i = 0; i < icons.length; i++) {
            icons[i] = Bitmap.fromPixels(new int[16 * 16], 16, 16);
        }
        groupIcon = icons[48];
        entryIcon = icons[0];
        defaultIcon = icons[0];
    }

    private Icons() {
    }

    /** The icon of an image id; ids outside the set give icon 0. */
    public static Bitmap byId(int id) {
        return icons[id >= 0 && id < icons.length ? id : 0];
    }
}
