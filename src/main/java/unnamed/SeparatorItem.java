package unnamed;

/**
 * A separator line in a sorted list; separators sort first.
 */
final class SeparatorItem extends NamedItem {
    SeparatorItem() {
        super("");
    }

    public int compareTo(Object other) {
        return other instanceof SeparatorItem ? 0 : -1;
    }
}
