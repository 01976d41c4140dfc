/*
 * Draws a rounded bar across the display width with the filled part sized by percent, and optional
 * text centered horizontally at the top. The bar cannot take focus.
 */
package unnamed;

public final class ProgressBar extends Tab {
	public int percent;
	public String text;

	public ProgressBar() {
		this.setFocusable(false);
	}

	public ProgressBar(String text) {
		this();
		this.text = text;
	}

	public final String getTypeName() {
		return "ProgressBar";
	}

	protected final Canvas computePreferredSize() {
		return new Canvas(Application.getInstance().getDisplayWidth(), Fonts.getDefault().getHeight() + 5);
	}

	public final void paint(Graphics graphics) {
		// percent 40 on a 200-pixel bar fills 80 pixels.
		int filled = (int)((float)this.percent / 100.0F * (float)this.getWidth());
		Style style = this.getStyle();
		graphics.setColor(style.rgb());
		// A corner radius of half the height less one gives the bar rounded ends.
		int radius = this.getHeight() / 2 - 1;
		graphics.fillRoundRect(this.getX(), this.getY(), this.getWidth() - 1, this.getHeight() - 1, radius, radius);
		// Skipped at zero, so no fill rectangle of width −1 is drawn.
		if(filled > 0) {
			graphics.setColor(this.getSelectedStyle().rgb());
			graphics.fillRoundRect(this.getX(), this.getY(), filled - 1, this.getHeight() - 1, radius, radius);
		}

		graphics.setColor(style.getFgColor());
		graphics.drawRoundRect(this.getX(), this.getY(), this.getWidth() - 1, this.getHeight() - 1, radius, radius);
		if(this.text != null && !"".equals(this.text)) {
			graphics.setColor(style.getFgColor());
			int textWidth = graphics.metrics.stringWidth(this.text);
			// Centers the text by its width as measured in the current font; the text can start
			// left of the bar if it is wider than the bar.
			graphics.drawString(this.text, this.getX() + (this.getWidth() - textWidth) / 2, this.getY());
		}

	}
}
