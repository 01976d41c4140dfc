package unnamed;

/** 
 * Image that can be sliced into animation frames selected by a clock.
 */
public final class AnimatedSprite {

    /** Name of the image resource. */
    public String resourceName;

    /** Source the image is loaded from on demand. */
    public ImageSource imageSource;

    /** Original image to be animated. */
    public Bitmap image;

    /** Frame width in pixels. */
    public int frameWidth;

    /** Frame height in pixels. */
    public int frameHeight;

    /** Time source used to select the current frame. */
    public Interpolator clock;

    public Interpolator moveMotion;

    public Interpolator heightMotion;

    public Interpolator alphaMotion;

    public Interpolator widthMotion;

    public Interpolator angleMotion;

    /** Frames sliced from the original image. */
    private Bitmap[] frames;
    
    /** ms time between frames or -1 for a single frame. */
    public int frameDelay = -1;

    /** False while the image still has to be sliced into frames. */
    public boolean sliced = true;

    public int loopStart = -1;

    public int loopEnd = -1;

    /** Returns the image or the frame for the current time. */
    final Bitmap currentFrame() {
        // Retrieve image on demand?
        if (image == null && imageSource != null) {
            image = imageSource.getImage(resourceName);
            if (image == null) return null;
            // The source is cleared only after a successful load. A null result keeps it so the
            // next call retries.
            imageSource = null;
        }

        // Restricted to single frame?
        if (frameDelay < 0) return image;

        // Slice up original frame?
        if (!sliced) {
            frames = new Bitmap[(image.getWidth() / frameWidth) * (image.getHeight() / frameHeight)];

            // Break into rows
            for (int n = 0, x = 0, y = 0 ; n < frames.length ; n++) {
                frames[n] = image.region(x, y, frameWidth, frameHeight, true);
                // Advance one frame; wrap to the next row when another full frame no longer fits.
                // Width 100 with frameWidth 30 gives x = 0, 30, 60, and the last 10 pixels are
                // ignored.
                if ((x += frameWidth) + frameWidth <= image.getWidth()) continue;
                x = 0; y += frameHeight;
            }
            sliced = true;

            // Extra memory to free?
            if (System.getProperty("microedition.platform") != null) {
                // The original is dropped only after slicing. Because imageSource is already null,
                // it is never reloaded.
                image = null;
            }
        }

        // Shift time to position within animation
        long time = clock.getElapsed();
        // The max(1, ...) guards keep a zero frameDelay or an empty frame array from dividing by
        // zero. Delay 100 with 4 frames at 950 ms gives 9 % 4, which is frame 1.
        long spanTime = Math.max(1, frames.length);
        long delayTime = Math.max(1, frameDelay);
        int aniFrame = (int) (time / delayTime % spanTime);
        // A negative elapsed time yields a negative remainder, so clamp it to 0.
        aniFrame = Math.max(0, aniFrame);
        aniFrame = Math.min(aniFrame, (int) spanTime - 1);

        // Select frame from current position
        return frames[aniFrame];
    }

    
// Motion


    static void stepMotion(Interpolator motion, int positiveTime) {
        // A null motion is ignored.
        if (motion != null) motion.setStopTime(positiveTime);
    }
    
    public static Interpolator createMotion(int type, int startTime, 
      int duration, int initial, int stop) {
        Interpolator motion;

        // Type 1 is linear and 2 is eased; any other type throws. The stop time is startTime +
        // duration.
        switch (type) {
            case 1:
            motion = Interpolator.createLinear(initial, stop, startTime + duration);
            break;

            case 2:
            motion = Interpolator.createEased(initial, stop, startTime + duration);
            break;

            default:
            throw new IllegalArgumentException("Motion type: " + type);
        }

        motion.startTime = startTime;
        return motion;
    }
}
