package unnamed;

/**
 * The names of the pages, from the texts "page_<id>".
 */
public final class PageNames {
    private PageNames() {
    }

    public static String get(int pageId) {
        return Strings.get("page_" + pageId);
    }
}
