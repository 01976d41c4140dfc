/*
 * Drives the application's start screens end to end through Host: the main menu and its help, the
 * soft keys, opening file databases with a password or a key file, the databases packed in the
 * application, and creating a new database. One application serves the whole class. It is built
 * from the property line Databases: packed, gone, which the tests later meet as the menu entries
 * open packed and open gone. start() writes a.kdb and k.kdb to disk before any test runs, and
 * menu() returns to the main menu before each test, so a test that ends on a dialog still leaves
 * the next one at the start.
 */
package unnamed;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 1-5: the start, opening a file (with a key file), a packed database, a new database. */
public class StartTest {
    static Context app;
    static Engine engine;

    @BeforeClass
    public static void start() throws Exception {
        app = Host.app("Databases: packed, gone");
        engine = app.core.getStorage();
        // a.kdb opens with the password right, and its first group, named Web here, is the node
        // openFileRefusesAWrongPasswordAndKeepsTheDialog expects to find selected after opening.
        Database db = engine.create(Host.url("a.kdb"), "right", null, null);
        db.editGroup(null).setName("Web");
        engine.save(db, null);
        // The key file content is arbitrary. k.kdb is created with both the password kp and the
        // key read from this file, so opening it needs both.
        Files.write(Host.file("k.key").toPath(), "any key file content".getBytes());
        engine.save(engine.create(Host.url("k.kdb"), "kp", engine.readKeyFile(Host.url("k.key")), null), null);
    }

    @Before
    public void menu() throws Exception {
        // Each test starts from the main menu, whatever screen the previous test left.
        app.showMain();
        Host.waitFor(Menu.class);
    }

    @Test
    public void startShowsTheThemedMainMenuWithHelp() throws Exception {
        assertEquals("default", ThemeManager.getCurrentName());
        assertEquals(0x1F3F7A, Host.current().getTitleComponent().getStyle().rgb());
        // Menu indexes 0, 1 and 3 are checked here; index 2 is not.
        ListView items = (ListView) Host.current().getChild(0);
        assertEquals(Strings.get("open_file"), items.items.getItem(0).toString());
        assertEquals(Strings.get("open") + " packed", items.items.getItem(1).toString());
        assertEquals(Strings.get("new_db"), items.items.getItem(3).toString());
        Host.command("help");
        assertEquals(Strings.get("mainmenu_help"), Host.message());
        Host.waitFor(Menu.class);
    }

    @Test
    public void theSoftKeysChangeOnTheHostsThread() throws Exception {
        // The latch holds the host's display thread inside a serial call, so nothing queued to
        // that thread can run while the help command is handled from this test thread.
        CountDownLatch hold = new CountDownLatch(1);
        Display.getDisplay(app).callSerially(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                // let go
            }
        });
        ImageToolkit canvas = Application.getInstance().getImageToolkit();
        Hashtable menu = canvas.commands;
        for (Object c : menu.keySet()) {
            if (((javax.microedition.lcdui.Command) c).getLabel().equals(Strings.get("help"))) {
                canvas.commandAction((javax.microedition.lcdui.Command) c, canvas);
            }
        }
        // Waits for the help dialog to become current even though the display thread is blocked.
        while (!(Application.getInstance().getCurrent() instanceof Dialogs)) {
            Thread.sleep(20);
        }
        // The pause gives any pending change of the soft-key table time to appear before it is
        // compared.
        Thread.sleep(200);
        Hashtable shown = canvas.commands;
        // Released before the assertions, so a failure cannot leave the display thread stuck for
        // later tests.
        hold.countDown();
        // The table seen while the host thread was held must be the same object as before the
        // command, so the soft keys were not swapped from this thread. Afterwards its values must
        // match the dialog's commands.
        assertSame(menu, shown);
        assertEquals(new HashSet<Object>(Host.current().commands), new HashSet<Object>(canvas.commands.values()));
        // Dismisses the help dialog, so that menu() finds the main menu for the next test.
        Host.message();
    }

    @Test
    public void openFileRefusesAWrongPasswordAndKeepsTheDialog() throws Exception {
        Host.choose(Strings.get("open_file"));
        Host.choose("c/");
        Host.choose("a.kdb");
        Host.waitFor(OpenDbDialog.class);
        Host.command("help");
        assertEquals(Strings.get("masterpassword_help"), Host.message());
        // With a wrong password the error is shown, and the dialog, still titled with the file
        // name, comes back instead of closing.
        Host.keys("wrong", -5);
        assertEquals(Strings.get("invalid_key"), Host.message());
        assertEquals("a.kdb", Host.waitFor(OpenDbDialog.class).getTitleComponent().getText());
        Host.command("cancel");
        Host.waitFor(Menu.class);
        // Web is the group named in start(). A database opened from a file is editable.
        EditorFrame browser = Host.open("a.kdb", "right");
        assertEquals("Web", ((ObservableNode) ((ListView) browser.getChild(0)).getSelected()).name);
        assertTrue(app.editable);
        Host.command("close");
        Host.waitFor(Menu.class);
        // Closing clears the application's open database.
        assertNull(app.database);
    }

    @Test
    public void openWithPasswordAndKeyFile() throws Exception {
        Host.choose(Strings.get("open_file"));
        Host.choose("c/");
        Host.choose("k.kdb");
        // The password is typed first, then the key file is picked in the file browser before the
        // database opens.
        Host.keys("kp");
        Host.command("use_keyfile");
        Host.choose("c/");
        Host.choose("k.key");
        Host.waitFor(EditorFrame.class);
        assertTrue(app.database.hasKeyfile());
        Host.command("close");
    }

    @Test
    public void openTheDatabasePackedInTheMidlet() throws Exception {
        Host.choose(Strings.get("open") + " packed");
        assertEquals("packed", Host.waitFor(OpenDbDialog.class).getTitleComponent().getText());
        // The packed database refuses a wrong password just as a file database does. It opens
        // read-only, and its first entry comes from the packed data, not from start().
        Host.keys("x", -5);
        assertEquals(Strings.get("invalid_key"), Host.message());
        Host.keys(-8, "packed", -5);
        Host.waitFor(EditorFrame.class);
        assertFalse(app.editable);
        assertEquals("Webmail", ((Entry) app.database.entries.elementAt(0)).getTitle());
        Host.command("close");
        Host.waitFor(Menu.class);
        // gone has no database behind it, so the error names the missing /gone.kdb path and the
        // password dialog is shown again.
        Host.choose(Strings.get("open") + " gone");
        Host.keys("x", -5);
        assertTrue(Host.message().contains("/gone.kdb"));
        Host.waitFor(OpenDbDialog.class);
    }

    @Test
    public void newDatabaseRefusesAMismatchThenCreatesAndOpensIt() throws Exception {
        Host.choose(Strings.get("new_db"));
        Host.choose("c/");
        Host.choose(".");
        Host.waitFor(NewDbDialog.class);
        Host.command("help");
        assertEquals(Strings.get("NewDbDialog_help"), Host.message());
        // The password and its confirmation differ, pass against pasz, so the dialog reports a
        // mismatch. After the correction the database saved as fresh.kdb must open with pass.
        Host.keys("fresh", -2, "pass", -2, "pasz", -5);
        assertEquals(Strings.get("password_mismatch"), Host.message());
        Host.keys(-8, "s", -5);
        Host.waitFor(EditorFrame.class);
        assertNotNull(engine.open(Host.url("fresh.kdb"), "pass", null, null));
        Host.command("close");
    }
}
