/*
 * Draws an animated image by compositing sprite layers for one shared frame counter, and passes
 * itself off as a Bitmap with no native handle. advanceFrame moves the counter by wall-clock time,
 * and draw, paint and getPixels all render through drawLayers. drawLayers turns each layer's
 * motions to the current frame, then applies size, alpha and angle before drawing at the layer's
 * position. Scale factors are the ratio of a viewport or scaledSize to baseSize. scale returns a
 * copy that shares the layers array, so copies step the same motion objects.
 */
package unnamed;

public final class AnimatedImage extends Bitmap implements Renderable, ResultListener {

    public AnimatedSprite[] layers;

    public Canvas baseSize;
    public int maxFrame;

    /**
     * -1 marks that the clock has not started; the first advanceFrame call replaces it.
     */
    private long lastTick = -1;
    private int frameDelay = 100, frame;
    private Canvas scaledSize;

    public AnimatedImage() {
        // No toolkit handle exists, so every drawing path here goes through the layers, not the
        // Bitmap handle.
        super(null);
    }

    public final int[] getPixels() {
        // The result is rendered at scale 1 through handleResult, even when scaledSize is set,
        // into a fresh bitmap of getWidth by getHeight filled with -1.
        final int w = getWidth();
        final int h = getHeight();
        final Bitmap bitmap = Bitmap.create(w, h, -1);
        final Graphics g = bitmap.getGraphics();
        handleResult(g, null);
        return bitmap.getPixels();
    }

    public final int[] getCachedPixels() {
        return super.getPixels();
    }

    private void setFrame(int frame) {
        // An out-of-range value is ignored and the current frame is kept.
        if(frame >= 0 && frame <= maxFrame) {
            this.frame = frame;
        }
    }

    public final boolean isTiled() {
        return true;
    }

    public final boolean advanceFrame() {
        // The first call starts the clock at frame 0 and reports a change, so the caller paints at
        // once.
        if(lastTick < 0) {
            lastTick = System.currentTimeMillis();
            setFrame(0);
            return true;
        }
        final long time = System.currentTimeMillis();
        // Until more than frameDelay milliseconds have passed, the frame stays put and false is
        // returned.
        if(time - lastTick > frameDelay) {
            // The elapsed milliseconds are added to the frame. For example, frame 3 with 150 ms
            // elapsed gives 153, and if maxFrame is 100 that wraps to 0.
            final int delta = (int)(frame + (time - lastTick));
            lastTick = time;
            setFrame(delta > maxFrame ? 0 : delta);
            return true;
        }
        return false;
    }

    public final void draw(final Graphics g) {
        handleResult(g, null);
    }

    public final void handleResult(final Graphics g, final Viewport p) {
        // With no viewport the layers draw at their base size.
        float dx = 1.0f, dy = 1.0f;
        if(p != null) {
            // The factors compare viewport size to base size. For example, a 200x100 viewport over
            // a 100x100 base gives dx 2.0 and dy 1.0.
            dx = ((float)p.size.width) / baseSize.width;
            dy = ((float)p.size.height) / baseSize.height;
        }
        drawLayers(g, dx, dy);
    }

    private void drawLayers(final Graphics g, final float dx, final float dy) {
        for(int i = 0; i < layers.length; ++i) {
            // A negative loopStart or loopEnd leaves that side of the range open. For example,
            // loopStart 5 with loopEnd -1 shows the layer from frame 5 on.
            if((layers[i].loopStart < 0 || layers[i].loopStart <= frame) && (layers[i].loopEnd < 0 || layers[i].loopEnd >= frame)) {
                // Every motion is set to the frame before any value is read, so clock and
                // moveMotion give this frame's x and y.
                layers[i].clock.setStopTime(frame);
                layers[i].moveMotion.setStopTime(frame);
                AnimatedSprite.stepMotion(layers[i].angleMotion, frame);
                AnimatedSprite.stepMotion(layers[i].widthMotion, frame);
                AnimatedSprite.stepMotion(layers[i].heightMotion, frame);
                AnimatedSprite.stepMotion(layers[i].alphaMotion, frame);
                // A layer with no alpha motion draws fully opaque, and a fully transparent layer
                // is skipped before any scaling work.
                final int alpha = layers[i].alphaMotion == null ? 255 : layers[i].alphaMotion.getValue();
                if(alpha == 0) {
                    // nothing to do...
                    continue;
                }
                Bitmap resized = layers[i].currentFrame();
                if(resized != null) {
                    // The target width is the width motion's value, or else the frame's own width,
                    // times dx; the height uses heightMotion and dy the same way.
                    resized = layers[i].currentFrame().scale((int)((layers[i].widthMotion == null ? (layers[i].currentFrame() != null ? layers[i].currentFrame().getWidth() : 20) : layers[i].widthMotion.getValue()) * dx),
                            (int)((layers[i].heightMotion == null ? (layers[i].currentFrame() != null ? layers[i].currentFrame().getHeight() : 20) : layers[i].heightMotion.getValue()) * dy));
                    // Each pixel's alpha is multiplied by alpha/255 and the colour bits are kept.
                    // Fully transparent pixels stay as they are, and fully opaque ones take the
                    // layer alpha directly.
                    if(alpha != 255) {
                        final int a = alpha & 255;
                        final int w = resized.getWidth(), h = resized.getHeight();
                        final int[] p = resized.getPixels();
                        final int num = w * h;
                        final int mask = ~16777215;
                        final int aIn = a << 24 & mask;
                        final int aImg = 255;
                        final float newAlpha = ((float) a) / aImg;
                        for(int j = 0; j < num; ++j) {
                            final int imgA = p[j] >>> 24;
                            if(imgA == 0) {
                                continue;
                            }
                            if(imgA == aImg) {
                                p[j] = aIn | p[j] & 0x00FFFFFF;
                                continue;
                            }
                            final float inAlpha = imgA / ((float) aImg);
                            // For example, layer alpha 128 over pixel alpha 200 gives 200/255 ×
                            // 128/255 × 255 ≈ 100.
                            final int aOut = (int)(inAlpha * newAlpha * aImg);
                            p[j] = (aOut << 24 & mask) | p[j] & 0x00FFFFFF;
                        }
                        // The edited array is wrapped in a new bitmap and marked non-opaque, so
                        // later opacity checks don't rescan it.
                        resized = new Bitmap(p, w, h);
                        resized.alphaChecked = true;
                        resized.opaque = false;
                    }
                    // An angle of 0 skips rotation.
                    int angle = 0;
                    if(layers[i].angleMotion != null) {
                        angle = layers[i].angleMotion.getValue(); 
                    }
                    if(angle != 0) {
                        resized = resized.rotate(angle);
                    }
                    // The clock motion supplies x and moveMotion supplies y, each scaled by the
                    // same factor as the size.
                    g.drawImage(resized, (int) (layers[i].clock.getValue() * dx),
                            (int) (layers[i].moveMotion.getValue() * dy));
                }
            }
        }
    }

    protected final void paint(final Graphics g, final Object handle, final int x, final int y) {
        // The offset is applied through the graphics translation and removed after drawing, so the
        // caller's translation is left as it was.
        g.translate(x, y);
        if(scaledSize != null) {
            drawLayers(g, (float)scaledSize.width / baseSize.width, (float)scaledSize.height / baseSize.height);
        } else {
            handleResult(g, null);
        }
        g.translate(-x, -y);
    }

    public final int getWidth() {
        // A scaled copy reports its target size, and anything else reports its base size.
        return scaledSize != null ? scaledSize.width : baseSize.width;
    }

    public final int getHeight() {
        return scaledSize != null ? scaledSize.height : baseSize.height;
    }

    public final Bitmap scale(final int w, final int h) {
        // The copy keeps the frame, tick and delay, so it continues the animation where this one
        // stands instead of starting over.
        final AnimatedImage img = new AnimatedImage();
        img.frameDelay = frameDelay;
        img.layers = layers;
        img.lastTick = lastTick;
        img.maxFrame = maxFrame;
        img.baseSize = baseSize;
        img.frame = frame;
        img.scaledSize = new Canvas(w, h);
        return img;
    }
}
