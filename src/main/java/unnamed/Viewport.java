package unnamed;

/**
 * A rectangle: its top left corner and its size.
 */
public final class Viewport {
    public int x;
    public int y;
    public final Canvas size;

    public Viewport(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.size = new Canvas(width, height);
    }
}
