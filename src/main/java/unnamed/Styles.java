/*
 * Holds two shared styles and maps a style number to an alignment value: 0 gives 8, 1 gives 0, and
 * any other number gives 16.
 */
package unnamed;

public final class Styles {
    public static Style primaryStyle;
    public static Style secondaryStyle;
    
    public static int alignmentFor(int style) {
        switch(style) {
            case 0:
                return 8;
            case 1:
                return 0;
            default:
                return 16;
        }
    }
}
