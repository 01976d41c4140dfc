/*
 * Wraps an image handle from the application's image toolkit and sends most pixel work through
 * that toolkit. On top of the handle it keeps a scale cache keyed by target size, a pixel cache, a
 * lazily computed opacity flag and a right-angle rotation, and paint applies that rotation when
 * drawing. Both caches are weakly held, so their entries may vanish and be rebuilt at any time.
 * The static load, fromStream, fromPixels, create and fromBytes methods retry once after forcing
 * garbage collection when memory runs out. AnimatedImage overrides size, paint, scale and frame
 * methods.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Hashtable;

public class Bitmap {

    private Object handle;

    /**
     * opaque only holds a computed answer once alphaChecked is true.
     */
    public boolean alphaChecked = false, opaque;

    private String sourceName;
    private byte[] sourceData;

    /**
     * This holds the multiple-of-90 part of a rotation, which paint applies through drawRotated
     * rather than by resampling.
     */
    private int rotation;
    private boolean tiled;
    private long lastAdvance = -1;

    /**
     * Both references are weak: getCache rebuilds a cleared table, and getCachedPixels recomputes
     * a cleared array.
     */
    private WeakReference cacheTable, pixelCache;

    public Bitmap(final Object o) {
        handle = o;
        tiled = false;
    }

    public Bitmap(final int[] pixels, final int width, final int height) {
        this(Application.getInstance().getImageToolkit().createRgbImage(pixels, width, height));
    }

    private Hashtable getCache() {
        // A fresh table replaces a collected one, so earlier scaled copies may stop being found
        // and callers must accept a cache miss.
        Hashtable h;
        if(cacheTable == null) {
            h = new Hashtable();
            cacheTable = new WeakReference(h);
        } else {
            h = (Hashtable) cacheTable.get();
            if(h == null) {
                h = new Hashtable();
                cacheTable = new WeakReference(h);
            }
        }
        return h;
    }

    final Bitmap getCached(final Canvas c) {
        // This returns null both when nothing was stored for that size and when the stored bitmap
        // has been collected.
        final WeakReference r = (WeakReference) getCache().get(c);
        if(r != null) {
            return (Bitmap)r.get();
        }
        return null;
    }

    final void putCached(final Canvas c, final Bitmap b) {
        final WeakReference r = new WeakReference(b);
        getCache().put(c, r);
        return;
    }

    void setOpaque(final boolean opaque) {
        this.opaque = opaque;
        alphaChecked = true;
    }

    public static Bitmap fromSvg(final String filename, final boolean tiled,
            final byte[] content) throws IOException {
        // Because this always throws, scale falls back to copying the handle when sourceData is
        // set.
        throw new IOException("SVG is not supported by this implementation");
    }
    
    public Bitmap region(final int x, final int y, final int width,
            final int height, final boolean filter) {
        // The rectangle's pixels are copied into a new image, and the source's opacity flags carry
        // over since the pixels are the same.
        final int[] p = new int[width * height];
        readPixels(p, 0, x, y, width, height);
        final Bitmap b = new Bitmap(Application.getInstance().getImageToolkit().createRgbImage(p, width, height));
        b.opaque = opaque;
        b.alphaChecked = alphaChecked;
        return b;
    }

    public Bitmap rotate(final int angle) {
        final ImageToolkit t = Application.getInstance().getImageToolkit();
        // Without right-angle support, the toolkit rotates by the full angle.
        if(!t.supportsRightAngleRotation()) {
            return new Bitmap(Application.getInstance().getImageToolkit().rotate(handle, angle));
        }
        // Angles below 90 go straight to the toolkit, or return this for 0, and the result starts
        // with rotation 0.
        if(angle < 90) {
            return angle != 0 ? new Bitmap(Application.getInstance().getImageToolkit().rotate(handle, angle))
                    : this;
        }
        final int rest = angle % 90;
        // The remainder below 90 is resampled and the right-angle part is stored, combined with
        // any existing rotation modulo 360. For example, rotation 0 with angle 135 gives rest 45
        // and flip 90. Rotation 270 with angle 180 gives rest 0 and flip 90, reusing the same
        // handle.
        final int flip = ((rotation != 0 ? (rotation + angle) % 360 : angle % 360)) - rest;
        if(rest != 0) {
            final Bitmap b = new Bitmap(Application.getInstance().getImageToolkit().rotate(handle, rest));
            b.rotation = flip;
            return b;
        }
        final Bitmap b = new Bitmap(handle);
        b.rotation = flip;
        return b;
    }

    public static Bitmap load(final String name) {
        // After an OutOfMemoryError, garbage collection runs and the load is tried once more; a
        // second failure propagates.
        try {
            return new Bitmap(Application.getInstance().getImageToolkit().loadImage(name));
        } catch (final OutOfMemoryError err) {
            System.gc();
            System.gc();
            return new Bitmap(Application.getInstance().getImageToolkit().loadImage(name));
        }
    }

    public static Bitmap fromStream(final InputStream stream) {
        // The retry reads the image again from the mark; a stream that can not reset gets no retry.
        stream.mark(Integer.MAX_VALUE);
        try {
            return new Bitmap(Application.getInstance().getImageToolkit().readImage(stream));
        } catch (final OutOfMemoryError err) {
            System.gc();
            System.gc();
            try {
                stream.reset();
            } catch (final IOException e) {
                throw err;
            }
            return new Bitmap(Application.getInstance().getImageToolkit().readImage(stream));
        }
    }

    public static Bitmap fromPixels(final int[] pixels, final int w, final int h) {
        try {
            return new Bitmap(Application.getInstance().getImageToolkit().createRgbImage(pixels, w, h));
        } catch (final OutOfMemoryError err) {
            System.gc();
            System.gc();
            return new Bitmap(Application.getInstance().getImageToolkit().createRgbImage(pixels, w, h));
        }
    }

    public static Bitmap create(final int width, final int height, final int fill) {
        try {
            return new Bitmap(Application.getInstance().getImageToolkit().createImage(width, height, fill));
        } catch (final OutOfMemoryError err) {
            System.gc();
            System.gc();
            return new Bitmap(Application.getInstance().getImageToolkit().createImage(width, height, fill));
        }
    }

    public static Bitmap fromBytes(final byte[] b, final int off, final int len) {
        try {
            return new Bitmap(Application.getInstance().getImageToolkit().decodeImage(b, off, len));
        } catch (final OutOfMemoryError err) {
            System.gc();
            System.gc();
            return new Bitmap(Application.getInstance().getImageToolkit().decodeImage(b, off, len));
        }
    }

    public Graphics getGraphics() {
        // Each call wraps a new Graphics around the toolkit's graphics for this handle.
        return new Graphics(Application.getInstance().getImageToolkit().getGraphics(handle));
    }

    public int getWidth() {
        return Application.getInstance().getImageToolkit().getWidth(handle);
    }

    public int getHeight() {
        return Application.getInstance().getImageToolkit().getHeight(handle);
    }

    protected void paint(final Graphics g, final Object peer, final int x, final int y) {
        // The backend draws on the native graphics directly, so the wrapper's translation is added
        // to x and y here.
        if(rotation != 0) {
            g.backend.drawRotated(g.nativeGraphics, handle, x + g.translateX, y + g.translateY, rotation);
        } else {
            g.backend.drawImage(g.nativeGraphics, handle, x + g.translateX, y + g.translateY);
        }
    }

    void readPixels(final int[] data, final int offset, final int x, final int y, final int width, final int height) {
        Application.getInstance().getImageToolkit().getRGB(handle, data, offset, x, y, width, height);
    }

    public int[] getPixels() {
        return computePixels();
    }

    public int[] getCachedPixels() {
        // The returned array is the cached one, so a caller that changes it also changes what
        // later callers get while it stays reachable.
        int[] pix = pixelCache != null ? (int[])pixelCache.get() : null;
        if(pix == null) {
            pix = computePixels();
            pixelCache = new WeakReference(pix);
        }
        return pix;
    }

    int[] computePixels() {
        final int w = getWidth(), h = getHeight();
        final int[] pixels = new int[w * h];
        readPixels(pixels, 0, 0, 0, w, h);
        return pixels;
    }

    public Bitmap scaleToWidth(final int width) {
        // The aspect ratio is kept. For example, 200x100 scaled to width 50 gives factor 0.25 and
        // height 25.
        final float f = ((float)width) / getWidth();
        return scale(width, (int) (getHeight() * f));
    }

    public Bitmap scaleToHeight(final int height) {
        final float f = ((float)height) / getHeight();
        return scale((int) (getWidth() * f), height);
    }

    public Bitmap fitInside(final int width, final int height) {
        // The smaller factor is chosen, so both sides fit. For example, 200x100 into 100x100 gives
        // factors 1.0 and 0.5, and 0.5 yields 100x50.
        final float f = ((float)height) / getHeight();
        final float f2 = ((float)width) / getWidth();
        if(f < f2) {
            return scale((int) (getWidth() * f), (int) (getHeight() * f));
        }
        return scale((int) (getWidth() * f2), (int) (getHeight() * f2));
    }

    public Bitmap scale(final int width, final int height) {
        // -1 for one side keeps the aspect ratio, using the other side.
        if(width == getWidth() && height == getHeight()) {
            return this;
        }
        if(width == -1) {
            return scaleToHeight(height);
        }
        if(height == -1) {
            return scaleToWidth(width);
        }
        final Bitmap cached = getCached(new Canvas(width, height));
        if(cached != null) {
            return cached;
        }
        Bitmap b;
        if(sourceData != null) {
            try {
                b = fromSvg(sourceName, tiled, sourceData);
            } catch (final IOException ioex) {
                b = new Bitmap(handle);
            }
        } else {
            b = new Bitmap(handle);
        }
        // getCached has already created the table, so the copy shares the same weak table and
        // later scales of the copy hit the same entries.
        b.cacheTable = this.cacheTable;
        // The copy's handle is replaced by the toolkit's resize result, after the copy was made
        // from this handle.
        b.resizeInPlace(width, height);
        b.rotation = rotation;
        b.tiled = tiled;
        b.sourceName = sourceName;
        b.sourceData = sourceData;
        putCached(new Canvas(width, height), b);
        return b;
    }

    public void resizeInPlace(final int width, final int height) {
        handle = Application.getInstance().getImageToolkit().resize(handle, width, height);
    }

    final boolean downsample(final int sourceWidth, final int sourceHeight,
            final int targetHeight, final int targetWidth,
            final int[] lineData, final int[] target) {
        // This samples nearest neighbours in 16.16 fixed point, starting half a step in so it
        // takes the centre of each span. For example, source width 100 to target 50 gives stepX
        // 131072, and columns 1, 3, 5 and so on are picked.
        final int stepY = (sourceHeight << 16) / targetHeight;
        final int stepX = (sourceWidth << 16) / targetWidth;
        int sourceX = stepX / 2;
        int sourceY = stepY / 2;
        // Opacity is only tracked on displays of 65536 colours or fewer when it is not known yet;
        // otherwise opaque is returned unchanged.
        final boolean trackOpacity = Application.getInstance().numColors() <= 65536 && !alphaChecked;
        boolean allOpaque = true;
        for(int i = 0; i < targetHeight; i++) {
            // One source row is read per target row, so lineData must hold at least sourceWidth
            // entries.
            readPixels(lineData, 0, 0, sourceY >> 16, sourceWidth, 1);
            for(int j = 0; j < targetWidth; j++) {
                final int sx = sourceX >> 16;
                final int index = j + i * targetWidth;
                if(index >= 0 && index < target.length && sx < lineData.length) {
                    target[index] = lineData[sx];
                    // Once a pixel with alpha below 255 is seen, allOpaque stays false for the
                    // rest of the scan.
                    allOpaque = trackOpacity && allOpaque && (lineData[sx] & 0xFF000000) == 0xFF000000;
                }
                sourceX += stepX;
            }
            sourceY += stepY;
            sourceX = stepX / 2;
        }
        if(trackOpacity) {
            opaque = allOpaque;
        }
        return opaque;
    }

    public boolean isTiled() {
        return tiled;
    }

    public boolean advanceFrame() {
        // A still bitmap only records the time and reports no new frame.
        if(lastAdvance == -1) {
            lastAdvance = System.currentTimeMillis();
        }
        final long time = System.currentTimeMillis();
        lastAdvance = time;
        return false;
    }

    public boolean checkOpaque() {
        // The scan stops at the first pixel whose alpha is below 255, and the result is kept so
        // later calls skip the scan.
        if(!alphaChecked) {
            int[] pixels = getCachedPixels();
            boolean opa = true;
            for(int i = 0; i < pixels.length && opa; ++i) {
                if((pixels[i] & 0xFF000000) != 0xFF000000) {
                    opa = false;
                }
            }
            opaque = opa;
            alphaChecked = true;
        }
        return opaque;
    }
}
