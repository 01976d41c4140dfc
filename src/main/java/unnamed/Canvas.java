package unnamed;

/**
 * A width and a height. Equal sizes are equal keys.
 */
public final class Canvas {
    public int width;
    public int height;

    public Canvas(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final boolean equals(Object other) {
        return other instanceof Canvas && ((Canvas) other).width == width && ((Canvas) other).height == height;
    }

    public final int hashCode() {
        return width * 31 + height;
    }
}
