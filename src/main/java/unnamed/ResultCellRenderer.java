/*
 * Turns one list item at a time into this same reused label. It picks an icon by item type and
 * sets the style and alpha from the selection state. The caller must use the returned component
 * before asking for the next one.
 */
package unnamed;

/**
 * Renders list items as labels with an icon depending on the item type.
 */
public final class ResultCellRenderer extends Label implements ComponentFactory {
    private boolean showIcons;

    public ResultCellRenderer(boolean showIcons) {
        this.showIcons = showIcons;
    }

    public final Tab createComponent(ListView list, Object obj, int index, boolean selected) {
        if (obj instanceof ObservableNode) {
            setIcon(Icons.groupIcon);
        } else if (obj instanceof Entry) {
            setIcon(Icons.entryIcon);
        } else {
            setIcon(Icons.defaultIcon);
        }

        // String concatenation turns a null item into " null" and does not throw.
        setText(" " + obj);

        if (selected) {
            setHighlighted(true);
            getStyle().apply(Styles.secondaryStyle, true);
            // With icons off, selected rows get alpha 128 and other rows alpha 0.
            if (!this.showIcons) {
                getStyle().setAlpha(128);
            }
        } else {
            setHighlighted(false);
            getStyle().apply(Styles.primaryStyle, true);
            if (!this.showIcons) {
                getStyle().setAlpha(0);
            }
        }

        return this;
    }

    /**
     * Styled like a selected row, but empty.
     */
    public final Tab createPlaceholder() {
        setText("");
        setIcon(null);
        setHighlighted(true);
        getStyle().apply(Styles.primaryStyle, true);
        if (!this.showIcons) {
            getStyle().setAlpha(128);
        }
        return this;
    }
}
