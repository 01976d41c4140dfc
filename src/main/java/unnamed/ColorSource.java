package unnamed;

/**
 * Gives a colour.
 */
public interface ColorSource {
    /** @return the colour as 0xRRGGBB */
    int rgb();
}
