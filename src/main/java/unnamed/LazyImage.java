/*
 * Wraps encoded image bytes and decodes them into a real Bitmap only when one is needed,
 * delegating every drawing and transforming call to it. The decoded Bitmap is held only through a
 * weak reference, so it can be reclaimed and is decoded again from the kept bytes on the next use.
 * Width and height are cached separately so that they remain known after the decoded image is
 * gone.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class LazyImage extends Bitmap {
	private byte[] data;
	/**
	 * −1 means not yet known; the first getWidth or getHeight decodes the image and stores the
	 * real size.
	 */
	private int width = -1;
	private int height = -1;
	private boolean ready = false;
	private WeakReference cache;

	private LazyImage(byte[] data) {
		super(null);
		this.data = data;
	}

	public static LazyImage fromBytes(byte[] data) {
		// Rejecting null here lets getDelegate read data.length without a check.
		if(data == null) {
			throw new NullPointerException();
		} else {
			return new LazyImage(data);
		}
	}

	// decodes the image on demand and keeps it only weakly
	private Bitmap getDelegate() {
		Bitmap bitmap;
		// The weak reference may still exist while its Bitmap has been reclaimed, so get() is
		// tested for null as well.
		if(this.cache != null && (bitmap = (Bitmap)this.cache.get()) != null) {
			return bitmap;
		} else {
			// Decodes the whole byte array each time the cached Bitmap is missing.
			bitmap = Bitmap.fromBytes(this.data, 0, this.data.length);
			this.cache = new WeakReference(bitmap);
			return bitmap;
		}
	}

	public final Bitmap region(int x, int y, int width, int height, boolean flag) {
		return this.getDelegate().region(x, y, width, height, flag);
	}

	public final Bitmap rotate(int degrees) {
		return this.getDelegate().rotate(degrees);
	}

	public final Graphics getGraphics() {
		return null;
	}

	public final int getWidth() {
		if(this.width >= 0) {
			return this.width;
		} else {
			this.width = this.getDelegate().getWidth();
			return this.width;
		}
	}

	public final int getHeight() {
		if(this.height >= 0) {
			return this.height;
		} else {
			this.height = this.getDelegate().getHeight();
			return this.height;
		}
	}

	protected final void paint(Graphics graphics, Object target, int x, int y) {
		this.getDelegate().paint(graphics, target, x, y);
	}

	final void readPixels(int[] pixels, int offset, int x, int y, int width, int height) {
		this.getDelegate().readPixels(pixels, offset, x, y, width, height);
	}

	public final Bitmap scaleToWidth(int width) {
		return this.getDelegate().scaleToWidth(width);
	}

	public final Bitmap scaleToHeight(int height) {
		return this.getDelegate().scaleToHeight(height);
	}

	public final Bitmap fitInside(int width, int height) {
		return this.getDelegate().fitInside(width, height);
	}

	public final Bitmap scale(int width, int height) {
		return this.getDelegate().scale(width, height);
	}

	public final void resizeInPlace(int width, int height) {
		this.getDelegate().resizeInPlace(width, height);
	}

	public final boolean isTiled() {
		return false;
	}

	public final boolean checkOpaque() {
		// Each call asks the decoded image again and records the answer in ready.
		this.ready = this.getDelegate().checkOpaque();
		return this.ready;
	}
}
