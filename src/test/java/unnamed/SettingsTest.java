/*
 * Drives the database settings, save, close, refresh, statistics and help screens through Host.
 * Each test reopens s.kdb with password "s" and ends by closing it, so the file and the menu are
 * ready for the next test. Results are checked by reopening the file through engine.open, not only
 * by reading the in-memory database.
 */
package unnamed;

import static org.junit.Assert.*;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 12-16 and 19: database settings, save, close, refresh, statistics, help. */
public class SettingsTest {
    static Context app;
    static Engine engine;

    @BeforeClass
    public static void start() throws Exception {
        // The "Databases: packed" property gives the main menu an "open packed" item, which
        // aPackedDatabaseCanNotBeSaved uses.
        app = Host.app("Databases: packed");
        engine = app.core.getStorage();
        Database db = engine.create(Host.url("s.kdb"), "s", null, null);
        ObservableNode group = db.editGroup(null);
        group.setName("G");
        db.newEntry(group).setTitle("E");
        engine.save(db, null);
        // The key file is just the bytes of "key" under the "c" root.
        Files.write(Host.file("s.key").toPath(), "key".getBytes());
    }

    /**
     * Reopens from disk, so the count reflects the last save rather than unsaved edits.
     */
    private static int groups() throws Exception {
        return engine.open(Host.url("s.kdb"), "s", null, null).groups.size();
    }

    @Test
    public void databaseSettingsTakeEffectAtTheNextSave() throws Exception {
        Host.open("s.kdb", "s");
        Host.command("edit_db");
        EditDbPanel panel = Host.waitFor(EditDbPanel.class);
        // Four deletes clear the rounds field, and 70000 is held to 60000.
        Host.keys(-8, -8, -8, -8, "70000", -2);
        assertEquals(60000, app.database.getRounds());
        // Rounds "10" is raised to 50, which the field also shows, and the passwords "new" and
        // "neu" differ, so leaving raises password_mismatch.
        Host.keys(-1, -8, -8, -8, -8, -8, "10", -2, "new", -2, "neu", -1);
        assertEquals(50, app.database.getRounds());
        assertEquals("50", ((TextField) panel.getChild(1)).getText());
        assertEquals(Strings.get("password_mismatch"), Host.message());
        // Two deletes turn "neu" into "n", and typing "ew" makes it "new" to match.
        Host.keys(-2, -8, -8, "ew", -1);
        Host.command("help");
        assertEquals(Strings.get("EditDbPanel_help"), Host.message());
        Host.command("add_keyfile");
        Host.choose("c/");
        Host.choose("s.key");
        assertTrue(app.database.hasKeyfile());
        Host.command("del_keyfile");
        assertFalse(app.database.hasKeyfile());
        // The key file is removed and then added again, so the save below stores it.
        Host.command("add_keyfile");
        Host.choose("c/");
        Host.choose("s.key");
        Host.command("back");
        Host.waitFor(EditorFrame.class);
        Host.command("save");
        Host.waitFor(EditorFrame.class);
        // Reopening needs the new password together with the key file, and the 50 rounds are saved
        // too.
        Database back = engine.open(Host.url("s.kdb"), "new", engine.readKeyFile(Host.url("s.key")), null);
        assertEquals(50, back.getRounds());
        // Resets the password to "s" with no key file, since the other tests open s.kdb with "s"
        // alone.
        back.setMasterPassword("s");
        back.setKeyFile(null);
        engine.save(back, null);
        Host.command("close");
    }

    @Test
    public void saveWritesOverTheFileWithNoTempFileLeft() throws Exception {
        Host.open("s.kdb", "s");
        Host.command("new_group");
        Host.command("back");
        Host.command("save");
        Host.waitFor(EditorFrame.class);
        assertFalse(app.database.isModified());
        assertEquals(2, groups());
        // Only s.kdb may start with "s" apart from s.key, so no temporary file remains beside it.
        assertArrayEquals(new String[] {"s.kdb"}, Host.file("").list((d, n) -> n.startsWith("s") && !n.endsWith(".key")));
        Host.command("close");
    }

    @Test
    public void aPackedDatabaseCanNotBeSaved() throws Exception {
        app.showMain();
        Host.waitFor(Menu.class);
        Host.choose(Strings.get("open") + " packed");
        Host.keys("packed", -5);
        Host.waitFor(EditorFrame.class);
        Host.command("save");
        // Saving the packed database is refused with a message.
        assertTrue(Host.message().endsWith("only for loading kdb files"));
        Host.waitFor(EditorFrame.class);
        Host.command("close_session");
        Host.waitFor(Menu.class);
    }

    @Test
    public void closeAsksAboutUnsavedChanges() throws Exception {
        // The count is read from disk before any change.
        int before = groups();
        Host.open("s.kdb", "s");
        Host.command("new_group");
        Host.command("back");
        Host.command("close");
        assertEquals(Strings.get("save_changes_text"), ((Label) Host.waitFor(Dialogs.class).getChild(0)).getText());
        // "no" closes without writing, so the count on disk stays the same.
        Host.command("no");
        Host.waitFor(Menu.class);
        assertNull(app.database);
        assertEquals(before, groups());
        Host.open("s.kdb", "s");
        Host.command("new_group");
        Host.command("back");
        Database open = app.database;
        Host.command("close");
        // "yes" saves before closing: the database is closed and the file gains one group.
        Host.command("yes");
        Host.waitFor(Menu.class);
        assertTrue(open.isClosed());
        assertEquals(before + 1, groups());
        Host.open("s.kdb", "s");
        Host.command("new_group");
        Host.command("back");
        // close_session leaves without saving, so the count stays at before + 1.
        Host.command("close_session");
        Host.waitFor(Menu.class);
        assertEquals(before + 1, groups());
    }

    @Test
    public void refreshAndStatistics() throws Exception {
        EditorFrame browser = Host.open("s.kdb", "s");
        ObservableNode group = (ObservableNode) app.database.groups.elementAt(0);
        Host.choose(group.name);
        // The entry is added straight to the model with an expiry in 2000, so the list shows it
        // only after refresh.
        app.database.newEntry(group).setExpiry(new DateTime(1, 1, 2000, 0, 0, 0));
        assertEquals(1, ((ListView) browser.getChild(0)).size());
        Host.command("refresh");
        assertEquals(2, ((ListView) browser.getChild(0)).size());
        Host.command("stats");
        PreferencesDialog stats = Host.waitFor(PreferencesDialog.class);
        // The statistics count 2 entries, one of them expired.
        assertTrue(((Label) stats.getChild(0)).getText().contains(Strings.get("stats_entries") + "2\n" + Strings.get("stats_expired") + "1"));
        Host.command("help");
        assertEquals(Strings.get("stats_help"), Host.message());
        Host.command("back");
        Host.command("stats");
        // Opening statistics again returns the same dialog instance.
        assertSame(stats, Host.waitFor(PreferencesDialog.class));
        Host.command("back");
        Host.command("close");
        Host.command("no");
        Host.waitFor(Menu.class);
    }
}
