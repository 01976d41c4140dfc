/*
 * Holds an image as palette indices: each pixel byte selects an ARGB colour from the palette
 * array. Every read path (readPixels, computePixels and paint) maps a byte through the palette
 * with & 255, so indices 128 to 255 do not turn negative. scale resamples the index bytes by
 * nearest neighbour through scaleBytes and stores the result with putCached. resizeInPlace adopts
 * the scaled copy's pixels. Drawing into the image and rotating it both throw.
 */
package unnamed;

public class IndexedImage extends Bitmap {
    
    /**
     * Dimensions in pixels; pixels holds width * height palette indices in row-major order.
     */
    int width;
    int height;
    byte[] pixels;
    int[] palette;
    /**
     * Static scratch buffer shared by all instances, regrown whenever it holds fewer than three
     * rows of the image being painted.
     */
    static int[] rowBuffer;
    
    public IndexedImage(int newWidth, int newHeight, int[] newPalette, byte[] newPixels) {
        super(null);
        width = newWidth;
        height = newHeight;
        palette = newPalette;
        pixels = newPixels;
        
        // The image counts as opaque only if every palette entry has alpha 0xFF; one translucent
        // entry or a null palette clears it.
        if (palette != null) {
            for (int i = 0; i < palette.length; i++) {
                if ((palette[i] & 0xFF000000) != 0xFF000000) {
                    setOpaque(false);
                    return;
                }
            }
            setOpaque(true);
        } else {
            setOpaque(false);
        }
    }
    
    /**
     * The parameters width and height shadow the fields, so this.width is the source row stride.
     * For example, with a region width of 4, i = 6 gives x = 2 and y = 1, which reads pixels[srcX
     * + 2 + (srcY + 1) * this.width]. The palette array is passed to the new image as is.
     */
    public final Bitmap region(int srcX, int srcY, int width, int height, boolean filter) {
        byte[] subPixels = new byte[width * height];
        
        for (int i = 0; i < subPixels.length; i++) {
            int x = i % width;
            int y = i / width;
            subPixels[i] = pixels[srcX + x + (srcY + y) * this.width];
        }
        
        return new IndexedImage(width, height, palette, subPixels);
    }
    
    public final Bitmap rotate(int angle) {
        throw new RuntimeException("The rotate method is not supported by indexed images at the moment");
    }
    
    public final Graphics getGraphics() {
        throw new RuntimeException("Indexed image objects are immutable");
    }
    
    /**
     * index steps by the source stride this.width while offset steps by the requested width, so
     * rows land packed in the buffer.
     */
    final void readPixels(int[] buffer, int offset, int x, int y, int width, int height) {
        int index = y * this.width + x;
        
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int color = pixels[index + j] & 255;
                buffer[offset + j] = palette[color];
            }
            
            offset += width;
            index += this.width;
        }
    }
    
    /**
     * Converts indices to colours in bands of up to three rows, drawing only the rows inside the
     * vertical clip.
     */
    protected void paint(Graphics g, Object peer, int x, int y) {
        if (rowBuffer == null || rowBuffer.length < width * 3) {
            rowBuffer = new int[width * 3];
        }
        
        /*
         * calculate which parts of the image have to be drawn (rendered
         * images still get clipped) and only render those parts
         */
        int clipY = g.getClipY();
        int clipH = g.getClipHeight();
        int i =  0;
        int count = height;
        
        // Example: y = 10, height 20, clip from 15 with height 10 gives i = 5 and count = 15, so
        // image rows 5 to 14 are drawn.
        if (clipY > y) {
            i = clipY - y;
        }
        
        if (clipY+clipH < y+height) {
            count = (clipY+clipH)-y;
        }

        /*
         * render image in bands
         */
        for (; i < count; i+=3) {
	                // Offset of the band's first row in pixels.
	                int start = i * width;
                
            // Capping at height - i keeps the last band inside the pixel array. A band can still
            // run up to two rows past count.
            int rows = Math.min(3, height-i);
            int cols = width;
            
            int bufSize = cols * rows;
            // bufSize is at most 3 * width, which rowBuffer was sized for above.
            for (int j = 0; j < bufSize ; j++) {
                int colorIdx = pixels[j+start] & 255;
                rowBuffer[j] = palette[colorIdx];
            }
            
            /*
             * draw band
             */
            g.drawRGB(rowBuffer, 0, x, y+i, cols, rows, true);
        }
    }
    
    public final int getWidth() {
        return width;
    }
    
    public final int getHeight() {
        return height;
    }
    
    /**
     * If the size is unchanged, scale returns this and the pixels stay the same. The palette is
     * never replaced.
     */
    public void resizeInPlace(int newWidth, int newHeight) {
        IndexedImage scaled = (IndexedImage) scale(newWidth, newHeight);
        this.pixels = scaled.pixels;
        this.width = newWidth;
        this.height = newHeight;
    }
    
    /**
     * A new size builds a fresh IndexedImage that shares the palette and stores it under a Canvas
     * key of the target size.
     */
    public Bitmap scale(int newWidth, int newHeight) {
        int width = this.width;
        int height = this.height;
        
        if (width != newWidth || height != newHeight) {
            Canvas key = new Canvas(newWidth, newHeight);
            getCached(key);
            
            /*
             * scale the image and cache it
             */
            byte[] scaledPixels = scaleBytes(pixels, newWidth, newHeight);
            Bitmap image = new IndexedImage(newWidth, newHeight, palette, scaledPixels);
            putCached(key, image);
            
            /*
             * return scaled image
             */
            return image;
        }
        
        /*
         * resizing wasn't necessary, so return the unscaled image
         */
        return this;
    }
    
    /**
     * Nearest-neighbour resampling with 16.16 fixed-point steps, starting half a step in. Example:
     * width 4 to 2 gives dx = 131072 (2.0) and sx = 65536, so source columns 1 and 3 are used. The
     * source size is taken from this image, so pixels must match it.
     */
    final byte[] scaleBytes(byte[] pixels, int newWidth, int newHeight) {
        int width = this.width;
        int height = this.height;
        
        if (width != newWidth || height != newHeight) {
            byte[] scaledBytes = new byte[newWidth * newHeight];
            int dy = (height << 16) / newHeight;
            int dx = (width << 16) / newWidth;
            
            int sx = dx / 2;
            int sy = dy / 2;
            
            for (int x = 0; x < newWidth; x++) {
                int srcX = sx >> 16;
                
                for (int y = 0; y < newHeight; y++) {
                    int srcY = sy >> 16;
                    
                    int idx = x + y * newWidth;
                    int srcIdx = srcX + srcY * width;
                    // Target bytes whose index fails the range check stay 0, which is palette
                    // index 0.
                    if (idx >= 0 && idx < scaledBytes.length && srcIdx >= 0 && srcIdx < pixels.length) {
                        scaledBytes[idx] = pixels[srcIdx];
                    }
                    sy += dy;
                }
                
                // The loops are column-major, so sy restarts for each column.
                sy = dy/2;
                sx += dx;
            }
            
            return scaledBytes;
        }
        
        /*
         * scaling wasn't necessary, so return the unscaled pixels
         */
        return pixels;
    }
    
    /**
     * Expands every index to its ARGB colour in a new array of width * height.
     */
    final int[] computePixels() {
        int[] pixels = new int[width*height];
        
        for (int i = 0; i < pixels.length; i++) {
            int color = this.pixels[i] & 255;
            pixels[i] = this.palette[color];
        }
        
        return pixels;
    }
}
