/*
 * Creates q.kdb with groups Main and Backup and three entries containing "mail", then searches it
 * through the UI. Results appear as a ListView in the form's second child, or as a Label when
 * nothing matches. The search options, once changed, are stored in Settings and reused by the next
 * search.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 17: search with its options, results, the empty view and opening a result. */
public class SearchTest {
    /**
     * The context is shared by all tests, since Host.app starts the MIDlet only once.
     */
    static Context app;

    @BeforeClass
    public static void start() throws Exception {
        app = Host.app();
        Engine engine = app.core.getStorage();
        Database db = engine.create(Host.url("q.kdb"), "q", null, null);
        ObservableNode main = db.editGroup(null);
        main.setName("Main");
        ObservableNode backup = db.editGroup(null);
        backup.setName("Backup");
        db.newEntry(main).setTitle("Alpha mail");
        Entry beta = db.newEntry(main);
        beta.setTitle("Beta");
        beta.setNotes("mail me");
        db.newEntry(backup).setTitle("Old mail");
        // The database is written to disk so that Host.open can load it from the "c" root.
        engine.save(db, null);
    }

    /**
     * Returns null when the second child is not a list, as in the empty view.
     */
    private static ListView results() {
        Tab view = Host.current().getChild(1);
        return view instanceof ListView ? (ListView) view : null;
    }

    @Test
    public void searchShowsMatchesOpensThemAndKeepsTheOptions() throws Exception {
        Host.open("q.kdb", "q");
        Host.command("search");
        Host.waitFor(DocumentEditor.class);
        Host.command("help");
        assertEquals(Strings.get("search_help"), Host.message());
        Host.keys("mail", -5);
        Host.waitFor(DocumentEditor.class);
        assertEquals("Alpha mail", results().getSelected().toString());
        // With the default options, Beta matches through its notes and Old mail, in Backup, does
        // not, which gives 2 results.
        assertEquals(2, results().size());
        Host.command("searchoptions");
        SearchOptionsPanel options = Host.waitFor(SearchOptionsPanel.class);
        Host.command("help");
        assertEquals(Strings.get("SearchOptionsPanel_help"), Host.message());
        // Five moves down and Fire, then four up and Fire, toggle two options; the asserts below
        // show Backup is now searched and notes are not.
        Host.keys(-2, -2, -2, -2, -2, -5, -1, -1, -1, -1, -5);
        Host.command("back");
        Host.waitFor(DocumentEditor.class);
        assertEquals("Alpha mail, Old mail", results().items.getItem(0) + ", " + results().items.getItem(1));
        assertEquals(2, results().size());
        // A fresh Settings reads the options back, so the change was persisted.
        LoadQuery stored = new Settings(app).searchOptions;
        assertTrue(stored.backup);
        assertFalse(stored.notes);
        Host.command("searchoptions");
        assertTrue(options.getFocused() instanceof CheckBox);
        // Typing "abc" leaves the maximum at 50, and "999" is capped at 200.
        Host.keys(-1, -8, -8, "abc", -2);
        assertEquals(50, options.getOptions().maxResults);
        Host.keys(-1, -8, -8, "999", -2);
        assertEquals(200, options.getOptions().maxResults);
        // A maximum of 1 cuts the two matches to a single result.
        Host.keys(-1, -8, -8, -8, "1", -2);
        Host.command("back");
        Host.waitFor(DocumentEditor.class);
        assertEquals(1, results().size());
        Host.key(-2);
        Host.key(-5);
        CreateEntryDialog dialog = Host.waitFor(CreateEntryDialog.class);
        assertEquals("Alpha mail", dialog.entry.getTitle());
        Host.command("back");
        // Going back shows the browser with the opened entry selected.
        assertSame(dialog.entry, ((ListView) Host.waitFor(EditorFrame.class).getChild(0)).getSelected());
        Host.command("search");
        Host.keys(-1, -8, -8, -8, -8, "zzz", -5);
        Host.waitFor(DocumentEditor.class);
        // "zzz" matches nothing, so the second child is a Label with the search_none text.
        assertNull(results());
        assertEquals(Strings.get("search_none"), ((Label) Host.current().getChild(1)).getText());
    }
}
