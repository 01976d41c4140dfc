package unnamed;

/**
 * A frame of an AnimatedScaledImage: the time it becomes visible and its palette indexes, whole
 * or by rows.
 */
public final class AnimationFrame {
    private final int time;
    private final byte[] pixels;
    private final byte[][] rows;

    public AnimationFrame(int time, byte[] pixels, byte[][] rows) {
        this.time = time;
        this.pixels = pixels;
        this.rows = rows;
    }

    /**
     * A copy of source scaled to width x height with 16.16 fixed point steps; pixels are the
     * already scaled whole frame.
     */
    public AnimationFrame(int time, byte[] pixels, AnimationFrame source, int stepX, int stepY, int width, int height) {
        this.time = time;
        this.pixels = pixels;
        if (source.rows == null) {
            this.rows = null;
            return;
        }
        this.rows = new byte[height][];
        for (int y = 0; y < height; y++) {
            byte[] from = source.rows[(y * stepY + stepY / 2) >> 16];
            if (from != null) {
                rows[y] = new byte[width];
                for (int x = 0; x < width; x++) {
                    rows[y][x] = from[(x * stepX + stepX / 2) >> 16];
                }
            }
        }
    }

    public final int getTime() {
        return time;
    }

    public final byte[] getPixels() {
        return pixels;
    }

    /** @return the row, or null when the frame gives none and getPixels holds it */
    public final byte[] getRow(int row) {
        return rows == null ? null : rows[row];
    }
}
