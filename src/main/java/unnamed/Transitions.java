/*
 * Builds screens that stand for transitions; empty() gives one that draws nothing and ends on its
 * first frame.
 */
package unnamed;

/**
 * Screen transitions.
 */
public final class Transitions {
    private Transitions() {
    }

    /** A transition that ends at once. */
    public static BaseScreen empty() {
        return new BaseScreen() {
            // Returning false reports that no frame is left, so the transition finishes at once.
            public boolean advanceFrame() {
                return false;
            }

            public void draw(Graphics g) {
            }

            public boolean canSave() {
                return false;
            }
        };
    }
}
