/*
 * Builds a small 16 × 16 dialog with no background, spacing or font, so that it acts as a
 * navigation control for one page. It holds a back button, a centered label named from the
 * source's page id, and one action for each of the Canvas directions UP, DOWN, LEFT and RIGHT and
 * for FIRE. show places it at Center.
 */
package unnamed;

import static javax.microedition.lcdui.Canvas.DOWN;
import static javax.microedition.lcdui.Canvas.FIRE;
import static javax.microedition.lcdui.Canvas.LEFT;
import static javax.microedition.lcdui.Canvas.RIGHT;
import static javax.microedition.lcdui.Canvas.UP;

public final class NavigationPanel extends Dialogs {
	int pageId;

	public NavigationPanel(PageSource source) {
		super("");
		this.pageId = source.getPageId();
		this.setLayout(new BorderLayout());
		this.setWidth(16);
		this.setHeight(16);
		this.setPreferredSize(new Canvas(16, 16));
		this.setScrollable(false);
		this.getStyle().setBackground(null);
		this.getStyle().setSpacing(0);
		this.getStyle().setFont(null);
		this.getSelectedStyle().setBackground(null);
		this.getSelectedStyle().setSpacing(0);
		this.getSelectedStyle().setFont(null);
		// The current form is passed to the back button and the FIRE action, so the panel must be
		// built while that form is showing.
		Form toolbar = Application.getInstance().getCurrent();
		BackButton backButton = new BackButton(this, Strings.get("back"), toolbar);
		this.backCommand = backButton;
		this.add(backButton, 0);
		Label label = new Label(PageNames.get(this.pageId));
		label.setWidth(16);
		label.setHeight(16);
		label.setPreferredSize(new Canvas(16, 16));
		label.getStyle().setBackground(null);
		label.getStyle().setSpacing(0);
		this.addComponent("Center", label);
		// Each direction action gets the panel and its label; only the FIRE action also receives
		// the page source.
		this.add(UP, new OpenPageAction(this, label));
		this.add(DOWN, new ClosePageAction(this, label));
		this.add(LEFT, new ExportPageAction(this, label));
		this.add(RIGHT, new PrintPageAction(this, label));
		this.add(FIRE, new SetupPageAction(this, source, toolbar));
	}

	public final void show() {
		this.show("Center", true);
	}
}
