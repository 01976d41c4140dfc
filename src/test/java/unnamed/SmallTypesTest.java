/*
 * Plain unit checks of small value types, without the emulator. They cover equality and hashing
 * rules, sort order, the callback order of ObservableNode, date pattern parsing and date rules.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class SmallTypesTest {
    /**
     * Two otherwise identical subclasses show that equality also depends on the exact class.
     */
    static class Map1 extends MappingEntry { Map1(String s, String t) { super(s, t); } }
    static class Map2 extends MappingEntry { Map2(String s, String t) { super(s, t); } }

    @Test public void mappingEntryKeyedBySourceAndClass() {
        // Equality and hashCode follow the source only, so the targets x and y are ignored, and
        // two null sources are equal.
        assertEquals(new Map1("a", "x"), new Map1("a", "y"));
        assertEquals(new Map1("a", "x").hashCode(), new Map1("a", "y").hashCode());
        assertNotEquals(new Map1("a", "x"), new Map1("b", "x"));
        assertNotEquals(new Map1("a", "x"), new Map2("a", "x"));
        assertEquals(new Map1(null, "x"), new Map1(null, "y"));
        assertEquals("a->x", new Map1("a", "x").toString());
    }

    @Test public void itemsSortSeparatorsFirstHeadersLast() {
        List<Named> items = new ArrayList<Named>(Arrays.asList(new HeaderItem("z"), new SortableItem("b"),
                new HeaderItem("c"), new SeparatorItem(), new SortableItem("a")));
        // The sorted order is the separator first, whose text is empty, then the sortable items,
        // then the headers, each group by name.
        items.sort((x, y) -> x.compareTo(y));
        assertEquals("[, a, b, c, z]", items.toString());
        assertTrue(items.get(3) instanceof HeaderItem);
        assertEquals(0, new SeparatorItem().compareTo(new SeparatorItem()));
        assertEquals(new SortableItem("a"), new SortableItem("a"));
        // The same text in different item classes is not equal.
        assertNotEquals(new SortableItem("c"), new HeaderItem("c"));
    }

    static class Recorder implements Callback {
        StringBuilder seen = new StringBuilder();
        ObservableNode node;
        /**
         * Logs "e" only when the event's source is the watched node, followed by its current name,
         * icon id and depth.
         */
        public void onEvent(Event e) { note(e.source == node ? "e" : "?"); }
        public void onFinish() { note("f"); }
        void note(String tag) { seen.append(' ').append(tag).append(node.name).append(node.iconId).append(node.depth); }
    }

    @Test public void nodeNotifiesAroundChanges() {
        ObservableNode n = new ObservableNode(5, null);
        Recorder r = new Recorder();
        r.node = n;
        n.attach(r);
        n.setIconId(9);
        n.setName("q");
        n.setDepth(3);
        // Each setter yields an "e" entry holding the old values and then an "f" entry holding the
        // new ones, so onEvent fires before the change and onFinish after it.
        assertEquals(" enull480 fnull90 enull90 fq90 eq90 fq93", r.seen.toString());
    }

    @Test public void nodeRules() {
        // A node with no parent has depth 0, and its child has depth 1.
        ObservableNode root = new ObservableNode(1, null), child = new ObservableNode(2, root);
        assertEquals(0, root.getDepth());
        assertEquals(1, child.getDepth());
        assertTrue(root.isTopLevel());
        assertFalse(child.isTopLevel());
        ObservableNode same = new ObservableNode(1, child);
        same.setName("other");
        // Nodes with the same first constructor argument are equal whatever their name or parent.
        assertEquals(root, same);
        assertEquals(root.hashCode(), same.hashCode());
        assertNotEquals(root, child);

        assertFalse(root.isExpired()); // NEVER
        // 2000 lies in the past, so the node is expired; 2990 lies ahead, and null expiry never
        // expires.
        root.expires = new DateTime(1, 1, 2000, 0, 0, 0);
        assertTrue(root.isExpired());
        root.expires = new DateTime(1, 1, 2990, 0, 0, 0);
        assertFalse(root.isExpired());
        root.expires = null;
        assertFalse(root.isExpired());
    }

    @Test public void byteSourceCopies() {
        byte[] b = { 1, 2, 3 };
        ByteSource s = new ByteSource(null, b);
        b[0] = 9;
        // Changing b afterwards leaves s.data as it was, so the constructor copied the array.
        assertArrayEquals(new byte[] { 1, 2, 3 }, s.data);
    }

    @Test public void dateFormatFields() throws Exception {
        DateFormat f = new DateFormat("dd.mm.yyyy");
        assertEquals('.', f.separator);
        assertEquals(0, f.fieldIndex(0));
        assertEquals(1, f.fieldIndex(1));
        assertEquals(2, f.fieldIndex(2));
        DateFormat g = new DateFormat("yyyy/mm/dd");
        // Reversing the field order swaps fieldIndex 0 and 2, while the middle stays at 1.
        assertEquals(2, g.fieldIndex(0));
        assertEquals(0, g.fieldIndex(2));
        assertEquals("mm", g.monthPattern);
        assertEquals("dd", g.dayPattern);
    }

    @Test public void badDatePatternsThrow() {
        // Each pattern breaks one rule: no separator, upper case, mixed separators, a repeated
        // field, an extra field, an unknown letter, or a missing first field.
        for (String p : new String[] { "ddmmyyyy", "DD.MM.YYYY", "dd.mm-yyyy", "dd.dd.yyyy", "dd.mm.yy.y", "dd.mx.yyyy", ".mm.yyyy" }) {
            try {
                new DateFormat(p);
                fail(p);
            } catch (DateFormatException e) {
                assertEquals("date_format_invalid", e.errorCode);
            }
        }
    }

    static DateTime d(int day, int month, int year) {
        return new DateTime(day, month, year, 12, 0, 0);
    }

    @Test public void dateTimeRules() {
        // 2000 and 2024 are leap years, while 1900 and 2023 are not.
        assertTrue(d(29, 2, 2000).isValid());
        assertTrue(d(29, 2, 2024).isValid());
        assertFalse(d(29, 2, 1900).isValid());
        assertFalse(d(29, 2, 2023).isValid());
        assertFalse(d(31, 4, 2023).isValid());
        assertFalse(d(1, 13, 2023).isValid());
        assertFalse(new DateTime(1, 1, 2023, 24, 0, 0).isValid());
        assertTrue(d(31, 12, 2022).isBefore(d(1, 1, 2023)));
        assertTrue(new DateTime(1, 1, 2023, 12, 0, 0).isBefore(new DateTime(1, 1, 2023, 12, 0, 1)));
        assertFalse(d(1, 1, 2023).isBefore(d(1, 1, 2023)));
        // One day plus one second gives 86400000 + 1000 milliseconds.
        assertEquals(86400000L + 1000, new DateTime(2, 3, 2023, 12, 0, 1).difference(d(1, 3, 2023)));
        assertEquals(d(1, 1, 2023), d(1, 1, 2023));
    }

    @Test public void exceptionsAndHolders() {
        assertEquals("boom", new AppException("boom").getMessage());
        assertNull(new AppException().getMessage());
        // A new SearchStats starts with both counts at zero.
        assertEquals(0, new SearchStats().hitCount + new SearchStats().missCount);
        assertNotNull(new EmptyListener());
    }
}
