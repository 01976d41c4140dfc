package unnamed;

/**
 * The names of the pages: "Page" and the page's number.
 */
public final class PageNames {
    private PageNames() {
    }

    public static String get(int pageId) {
        return Strings.get("page") + " " + (pageId + 1);
    }
}
