package unnamed;

/**
 * A heading in a sorted list; headings sort last, by name among themselves.
 */
final class HeaderItem extends NamedItem {
    HeaderItem(String name) {
        super(name);
    }

    public int compareTo(Object other) {
        return other instanceof HeaderItem ? name.compareTo(((HeaderItem) other).name) : 1;
    }
}
