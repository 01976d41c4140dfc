package unnamed;

/**
 * Something animated: it steps its frame and draws the current one.
 */
public interface Renderable {
    /** @return true when the frame changed and must be drawn again */
    boolean advanceFrame();

    void draw(Graphics g);
}
