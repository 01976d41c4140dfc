/*
 * Stacks a container's children vertically in a single column, each at its preferred size and
 * centered on the panel's middle. computeSize adds up the same style sides that layoutChildren
 * uses, so the two agree on height.
 */
package unnamed;

final class RowLayout extends LayoutBase {
	private RowLayout(byte unused) {
	}

	public final void layoutChildren(Container panel) {
		int count = panel.children.size();
		Style padding = panel.getStyle();
		// Horizontal center: half the layout width shifted by the panel's side 1; each child's
		// left edge is half its width left of it.
		int centerX = panel.getLayoutWidth() / 2 + padding.side(1);
		int y = padding.side(0);

		for(int i = 0; i < count; ++i) {
			Tab child = panel.getChild(i);
			Canvas size = child.getPreferredSize();
			child.setSize(size);
			child.setX(centerX - size.width / 2);
			Style childStyle = child.getStyle();
			int childY = y + childStyle.side(0);
			child.setY(childY);
			// Each child adds its own side 0 above it and side 2 below it before the next child
			// starts.
			y = childY + (size.height + childStyle.side(2));
		}

	}

	public final Canvas computeSize(Container panel) {
		int count = panel.children.size();
		Style padding = panel.getStyle();
		// Panel sides 0 and 2 of 2 each, with two children of height 10 and child sides of 1, give
		// 4 + 2 × 12 = 28.
		int height = padding.side(0) + padding.side(2);
		int horizontalPadding = padding.side(3) + padding.side(1);
		int width = horizontalPadding;

		for(int i = 0; i < count; ++i) {
			Tab child = panel.getChild(i);
			Canvas size = child.getPreferredSize();
			Style childStyle = child.getStyle();
			// Width is the widest child plus the panel's and that child's sides 1 and 3, and never
			// less than the panel's own padding.
			width = Math.max(size.width + horizontalPadding + childStyle.side(3) + childStyle.side(1), width);
			int top = childStyle.side(0);
			height += top + size.height + childStyle.side(2);
		}

		return new Canvas(width, height);
	}

	RowLayout() {
		this((byte)0);
	}
}
