package unnamed;

/**
 * Places a panel's children. A child's style insets are kept free around it.
 */
public abstract class LayoutBase {
    public abstract void layoutChildren(Container panel);

    public abstract Canvas computeSize(Container panel);
}
