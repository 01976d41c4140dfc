package unnamed;

/**
 * Has a page to show in a NavigationPanel.
 */
public interface PageSource {
    int getPageId();
}
