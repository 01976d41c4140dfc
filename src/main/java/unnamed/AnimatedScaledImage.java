/*
 * Plays a timed sequence of indexed-colour frames over a base image, all using one palette.
 * advanceFrame is polled and moves frameIndex on by wall-clock time, reporting whether the visible
 * frame changed. paint then draws either the base pixels or the chosen frame, row by row. scale
 * and resizeInPlace resize the base pixels and every frame, and carry the playback state along.
 */
package unnamed;

public final class AnimatedScaledImage extends IndexedImage implements Renderable {
    public boolean looping;
    /**
     * Cycle length in milliseconds: elapsed time is taken modulo this when looping, and advancing
     * stops past it otherwise.
     */
    public int frameDelay;
    /**
     * Zero until the first advanceFrame call, which only records the time.
     */
    private long startTime;
    /**
     * 0 shows the base pixels; k shows frames[k - 1].
     */
    int frameIndex;
    public AnimationFrame[] frames;

    public AnimatedScaledImage(int width, int height, int[] palette, byte[] pixels) {
        super(width, height, palette, pixels);
    }

    /**
     * Returns true when frameIndex changed. Example: frameDelay 1000, frame times 200 and 500,
     * looping. Elapsed 1250 becomes 250, so index 0 moves to 1 and returns true. At 300, frame
     * time 500 is not yet reached, so it returns false.
     */
    public final boolean advanceFrame() {
        if (this.startTime == 0L) {
            this.startTime = System.currentTimeMillis();
            return false;
        }
        long currentTime = System.currentTimeMillis();
        int elapsed = (int) (currentTime - this.startTime);
        if (this.looping) {
            elapsed %= this.frameDelay;
        } else if (elapsed > this.frameDelay) return false;

        // Past the last frame, hold it until the cycle wraps, then return to the base image.
        if (this.frameIndex == this.frames.length) {
            if (elapsed < this.frameDelay && elapsed >= this.frames[(this.frames.length - 1)].getTime()) return false;
            this.frameIndex = 0;
            return true;
        }
        if (elapsed < this.frames[this.frameIndex].getTime()) return false;
        this.frameIndex += 1;
        if (this.frameIndex > this.frames.length + 1) {
            this.frameIndex = 0;
        }
        return true;
    }

    public final void draw(Graphics g) {
        paint(g, g.nativeGraphics, 0, 0);
    }

    // overridden from IndexedImage.paint
    protected final void paint(Graphics g, Object peer, int x, int y) {
        if (this.frameIndex == 0) {
            super.paint(g, peer, x, y);
            return;
        }
        int w = this.width;
        // The buffer is shared with IndexedImage and only grows, so it may be longer than this
        // width.
        if (IndexedImage.rowBuffer == null || IndexedImage.rowBuffer.length < w) {
            IndexedImage.rowBuffer = new int[w];
        }
        int[] row = IndexedImage.rowBuffer;

        int clipTop = g.getClipY();
        int clipBottom = clipTop + g.getClipHeight();

        int rowStart = 0;
        int rowEnd = this.height;
        // Only rows inside the clip's vertical range are drawn: with y 10, clip 15 to 35 and
        // height 50, rows 5 to 24 are drawn.
        if (clipTop > y) rowStart = clipTop - y;
        if (clipBottom < this.height + y) rowEnd = clipBottom - y;

        AnimationFrame activeFrame = this.frames[(this.frameIndex - 1)];
        byte[] frameRow;
        byte[] framePixels = activeFrame.getPixels();
        for (int r = rowStart; r < rowEnd; r++) {
            if ((frameRow = activeFrame.getRow(r)) != null) {
                for (int col = 0; col < w; col++) {
                    int index = frameRow[col] & 0xFF;
                    row[col] = this.palette[index];
                }
            } else {
                int rowStride = r * w;
                for (int col = 0; col < w; col++) {
                    int index = framePixels[(col + rowStride)] & 0xFF;
                    row[col] = this.palette[index];
                }
            }
            g.drawRGB(row, 0, x, y + r, w, 1, true);
        }
    }

    public final void resizeInPlace(int newWidth, int newHeight) {
        // Scaling must come first, since scale reads the width, height and pixels that
        // super.resizeInPlace replaces.
        AnimatedScaledImage scaled = (AnimatedScaledImage) scale(newWidth, newHeight);
        super.resizeInPlace(newWidth, newHeight);
        this.frames = scaled.frames;
    }

    public final Bitmap scale(int newWidth, int newHeight) {
        int w = this.width;
        int h = this.height;
        if (w == newWidth && h == newHeight) {
            return this;
        }
        byte[] prevBg = this.pixels;
        byte[] bg = scaleBytes(prevBg, newWidth, newHeight);
        AnimatedScaledImage result = new AnimatedScaledImage(newWidth, newHeight, this.palette, bg);

        result.looping = this.looping;
        result.frameDelay = this.frameDelay;
        result.startTime = this.startTime;
        result.frameIndex = this.frameIndex;
        result.frames = new AnimationFrame[this.frames.length];

        byte[] mask = result.pixels;
        // Seeding with the base array lets frames that share it reuse the scaled background.
        byte[] prevMask = prevBg;

        // Source steps per target pixel in 16.16 fixed point: a width going from 100 to 50 gives
        // (100 << 16) / 50 = 131072, i.e. 2.0.
        int stepY = (h << 16) / newHeight;
        int stepX = (w << 16) / newWidth;

        for (int i = 0; i < this.frames.length; i++) {
            AnimationFrame frame = this.frames[i];
            byte[] currentMask = frame.getPixels();
            // frames sharing the same pixel data reuse the last scaled copy
            if (currentMask != prevMask) {
                prevMask = currentMask;
                mask = scaleBytes(currentMask, newWidth, newHeight);
            }

            result.frames[i] = new AnimationFrame(this.frames[i].getTime(), mask, this.frames[i], stepX, stepY, newWidth, newHeight);
        }
        return result;
    }

    public final boolean isTiled() {
        return true;
    }
}
