/*
 * Builds tiny pixel arrays, wraps them in each image type, draws them with Graphics.drawImage onto
 * a surface from Bitmap.create, and compares the ARGB ints read back with getPixels. The surface
 * fill is -1, which is opaque white, so any pixel an image does not cover reads as WHITE. Each
 * test works from its own images, and Host.start runs once first so the emulator is up before any
 * image is made.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 26: bitmaps, indexed, lazy and animated images, drawn and read back. */
public class ImageTest {
    /**
     * All four colours carry alpha FF, because the asserts compare whole ARGB ints rather than
     * masked RGB.
     */
    static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF, WHITE = 0xFFFFFFFF, BLACK = 0xFF000000;

    @BeforeClass
    public static void start() throws Exception {
        // Host.start returns at once if the emulator is already running, so other test classes can
        // call it too.
        Host.start();
    }

    /** 20x10: red on the left half, blue on the right. */
    private static Bitmap halves() {
        // 200 pixels make 20 columns by 10 rows, and i % 20 is the column.
        int[] p = new int[200];
        for (int i = 0; i < p.length; i++) {
            // Columns 0 to 9 are red and 10 to 19 are blue in every row.
            p[i] = i % 20 < 10 ? RED : BLUE;
        }
        return Bitmap.fromPixels(p, 20, 10);
    }

    /** Draws the image at x, y on a white w x h surface and returns its pixels. */
    private static int[] drawn(Bitmap image, int x, int y, int w, int h) {
        // The fill -1 is 0xFFFFFFFF, opaque white.
        Bitmap surface = Bitmap.create(w, h, -1);
        Graphics g = surface.getGraphics();
        g.drawImage(image, x, y);
        return surface.getPixels();
    }

    @Test
    public void bitmapScalesFitsCutsRotatesAndKnowsItsOpacity() {
        Bitmap b = halves();
        // Scaling keeps the aspect ratio: 20x10 at width 10 gives a height of 10 * 10 / 20 = 5.
        assertEquals(5, b.scaleToWidth(10).getHeight());
        // Height 20 from 10 doubles the width: 20 * 2 = 40.
        assertEquals(40, b.scaleToHeight(20).getWidth());
        // A 10x10 box is limited by width, so the result is 10x5, with column 0 still red and
        // column 9 blue.
        Bitmap fit = b.fitInside(10, 10);
        assertEquals(10, fit.getWidth());
        assertEquals(5, fit.getHeight());
        assertEquals(RED, fit.getPixels()[0]);
        assertEquals(BLUE, fit.getPixels()[9]);
        // Scaling to the current size must hand back the same object, not a copy.
        assertSame(b, b.scale(20, 10));
        // A region starting at x = 10 lies wholly in the blue half.
        assertEquals(BLUE, b.region(10, 0, 5, 5, false).getPixels()[0]);
        // After turning by 90, the asserts at column 5 find red at row 2 and blue at row 17, so
        // the halves now lie one above the other.
        int[] turned = drawn(b.rotate(90), 0, 0, 20, 20);
        assertEquals(RED, turned[2 * 20 + 5]);
        assertEquals(BLUE, turned[17 * 20 + 5]);
        // A 45 degree turn is asserted to be 21 wide, with a fully transparent corner, so it no
        // longer counts as opaque.
        Bitmap slanted = b.rotate(45);
        assertEquals(21, slanted.getWidth());
        assertEquals(0, slanted.getPixels()[0]);
        assertTrue(b.checkOpaque());
        assertFalse(slanted.checkOpaque());
        // Index 3 is the last pixel of the 2x2 fill.
        assertEquals(RED, Bitmap.create(2, 2, RED).getPixels()[3]);
    }

    @Test
    public void indexedImageCutsScalesAndPaints() {
        // The bytes index the palette row by row: row 0 is B W B W and row 1 is W B W B.
        IndexedImage im = new IndexedImage(4, 2, new int[] {BLACK, WHITE}, new byte[] {0, 1, 0, 1, 1, 0, 1, 0});
        // Columns 1 and 2 of both rows give W B over B W, which is {W, B, B, W}.
        assertArrayEquals(new int[] {WHITE, BLACK, BLACK, WHITE}, im.region(1, 0, 2, 2, false).getPixels());
        // Doubling to 8x4 repeats each source pixel, so row 0 starts B B W W.
        Bitmap big = im.scale(8, 4);
        assertArrayEquals(new int[] {BLACK, BLACK, WHITE, WHITE}, java.util.Arrays.copyOf(big.getPixels(), 4));
        // Drawn at 1,1 on a 6-wide surface, image pixel (0,0) lands at index 6 + 1 and (1,0) at 6
        // + 2, while index 0 stays white.
        int[] painted = drawn(im, 1, 1, 6, 4);
        assertEquals(BLACK, painted[6 + 1]);
        assertEquals(WHITE, painted[6 + 2]);
        assertEquals(WHITE, painted[0]);
        assertTrue(im.checkOpaque());
    }

    @Test
    public void lazyImageDecodesWhenUsed() throws Exception {
        // Only pixel (2,1), index 1 * 3 + 2 = 5, is red, and the rest stay 0, which is
        // transparent, so the image is not opaque.
        BufferedImage png = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
        png.setRGB(2, 1, RED);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(png, "png", bytes);
        LazyImage lazy = LazyImage.fromBytes(bytes.toByteArray());
        assertEquals(3, lazy.getWidth());
        assertEquals(RED, lazy.getPixels()[5]);
        assertEquals(6, lazy.scale(6, 4).getWidth());
        assertFalse(lazy.checkOpaque());
        // The PNG is copied to offset 3 of a longer array to check that fromBytes with an offset
        // and length decodes just that slice.
        byte[] inside = new byte[bytes.size() + 3];
        System.arraycopy(bytes.toByteArray(), 0, inside, 3, bytes.size());
        assertEquals(RED, Bitmap.fromBytes(inside, 3, bytes.size()).getPixels()[5]);
        // Null bytes must raise NullPointerException straight from fromBytes.
        try {
            LazyImage.fromBytes(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void animatedImageDrawsItsSpriteLayersWithTheirMotions() {
        AnimatedSprite sprite = new AnimatedSprite();
        sprite.image = Bitmap.fromPixels(new int[] {RED, RED, RED, RED}, 2, 2);
        sprite.clock = AnimatedSprite.createMotion(1, 0, 10, 4, 8);
        sprite.moveMotion = AnimatedSprite.createMotion(2, 0, 10, 6, 2);
        AnimatedImage image = new AnimatedImage();
        image.layers = new AnimatedSprite[] {sprite};
        // The base size sets the 10x10 output, and uncovered pixels read white.
        image.baseSize = new Canvas(10, 10);
        image.maxFrame = 10;
        int[] pixels = image.getPixels();
        assertEquals(RED, pixels[6 * 10 + 4]);
        assertEquals(WHITE, pixels[0]);
        // Doubling to 20x20 maps pixel (4,6) to columns 8-9 and rows 12-13, so (9,13) is red.
        int[] doubled = drawn(image.scale(20, 20), 0, 0, 20, 20);
        assertEquals(RED, doubled[13 * 20 + 9]);
        // Constant alpha 128 blends the red over white: red stays FF, but the pixel is neither
        // pure red nor white.
        sprite.alphaMotion = Interpolator.createLinear(128, 128, 10);
        int half = image.getPixels()[6 * 10 + 4];
        assertTrue(Integer.toHexString(half), half != RED && half != WHITE && (half & 0xFF0000) == 0xFF0000);
        // a half transparent red at layer alpha 200 keeps 128 * 200 / 255 = 100 of alpha
        sprite.image = Bitmap.fromPixels(new int[] {0x80FF0000, 0x80FF0000, 0x80FF0000, 0x80FF0000}, 2, 2);
        sprite.alphaMotion = Interpolator.createLinear(200, 200, 10);
        // Over white, green comes out at about 255 * (255 - 100) / 255 = 155, hence the window
        // from 145 to 165.
        int green = image.getPixels()[6 * 10 + 4] >> 8 & 255;
        assertTrue("green " + green, green > 145 && green < 165);
        AnimatedSprite strip = new AnimatedSprite();
        // The 4x3 strip holds two 2x2 frames: columns 0-1 are red and columns 2-3 are blue, and
        // row 2 is unused.
        strip.image = Bitmap.fromPixels(new int[] {RED, RED, BLUE, BLUE, RED, RED, BLUE, BLUE, 0, 0, 0, 0}, 4, 3);
        strip.frameWidth = strip.frameHeight = 2;
        strip.frameDelay = 100;
        strip.sliced = false;
        strip.clock = Interpolator.createLinear(0, 0, 1);
        // Stopping the clock at 150 with a frame delay of 100 gives frame 150 / 100 = 1, the blue
        // one.
        strip.clock.setStopTime(150);
        assertEquals(BLUE, strip.currentFrame().getPixels()[0]);
        try {
            // A first argument of 3 is rejected, where 1 and 2 are accepted above.
            AnimatedSprite.createMotion(3, 0, 1, 0, 1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void animatedScaledImageShowsItsFrames() {
        // All four base bytes are 0, so before any frame the image is fully black.
        AnimatedScaledImage image = new AnimatedScaledImage(2, 2, new int[] {BLACK, WHITE}, new byte[4]);
        image.frames = new AnimationFrame[] {new AnimationFrame(0, new byte[] {1, 1, 1, 1}, new byte[][] {{0, 1}, null})};
        image.frameDelay = 1000;
        // The first advanceFrame returns false and leaves the black base, and the second one
        // returns true and shows the frame.
        assertFalse(image.advanceFrame());
        assertEquals(BLACK, drawn(image, 0, 0, 2, 2)[3]);
        assertTrue(image.advanceFrame());
        int[] frame = drawn(image, 0, 0, 2, 2);
        assertArrayEquals(new int[] {BLACK, WHITE, WHITE, WHITE}, frame);
        // Scaling keeps the current frame, doubled: row 0 is B B W W and the last pixel is white.
        AnimatedScaledImage big = (AnimatedScaledImage) image.scale(4, 4);
        assertArrayEquals(new int[] {BLACK, BLACK, WHITE, WHITE}, java.util.Arrays.copyOf(drawn(big, 0, 0, 4, 4), 4));
        assertEquals(WHITE, drawn(big, 0, 0, 4, 4)[15]);
    }
}
