/*
 * Drives the running app through Host to check browsing. The class setup saves one database that
 * every test reopens, so each test starts from a fresh browser. The tests then choose items, send
 * commands and keys, and check list contents, pixel colours, dialog fields and the entries the
 * edits reach.
 */
package unnamed;

import static org.junit.Assert.*;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 6-11: browsing, the entry dialog, new entry and group edit, attachments, icon, generator. */
public class BrowseTest {
    /**
     * The one app shared by all tests; its selectedItem and database are checked after edits.
     */
    static Context app;
    EditorFrame browser;

    @BeforeClass
    public static void start() throws Exception {
        // Two top-level groups, Top and Empty, with the entries Plain and Old in Top; Old expired
        // in 2001, so it can show the expired mark.
        app = Host.app();
        Engine engine = app.core.getStorage();
        Database db = engine.create(Host.url("b.kdb"), "b", null, null);
        ObservableNode top = db.editGroup(null);
        top.setName("Top");
        db.editGroup(null).setName("Empty");
        db.newEntry(top).setTitle("Plain");
        Entry old = db.newEntry(top);
        old.setTitle("Old");
        old.setExpiry(new DateTime(1, 1, 2001, 0, 0, 0));
        // Saved with password "b", which open() passes on each reopen.
        engine.save(db, null);
    }

    @Before
    public void open() throws Exception {
        // Reopening before each test drops what earlier tests changed but did not save.
        browser = Host.open("b.kdb", "b");
    }

    private ListView list() {
        // The list is taken as the first child of the current screen.
        return (ListView) Host.current().getChild(0);
    }

    /** The background colour of a row of the browser's list. */
    private int row(int index) {
        ListView list = list();
        int height = list.getItemBounds().size.height;
        // Samples 8 pixels in from the list's right edge, at the vertical middle of the row; with
        // a row height of 20, row 1 is read at list top plus 30, offset by the browser's y.
        return Host.pixel(list.getWidth() - 8, browser.getY() + list.getY() + index * height + height / 2);
    }

    private CreateEntryDialog entry(String title) throws Exception {
        Host.choose("Top");
        Host.choose(title);
        // Opens Top and then the named entry, and waits for the entry dialog to show.
        return Host.waitFor(CreateEntryDialog.class);
    }

    @Test
    public void browseGroupsAndEntriesWithTheirColours() throws Exception {
        // At the root the title shows the file name; after a group is chosen it shows the group's
        // name.
        assertEquals("b.kdb", browser.getTitleComponent().getText());
        assertEquals(0xFFFFFF, row(0));
        assertEquals(0xCCCCCC, row(1));
        Host.choose("Top");
        assertEquals("Top", browser.getTitleComponent().getText());
        assertEquals(2, list().size());
        assertEquals(0xD60000, row(1));
        Host.command("back");
        // Going back selects the group that was left.
        assertEquals("Top", list().getSelected().toString());
        Host.command("help");
        assertEquals(Strings.get("tree_help"), Host.message());
        Host.choose("Top");
        Host.choose("Plain");
        assertEquals("Plain", Host.waitFor(CreateEntryDialog.class).titleField.getText());
    }

    @Test
    public void entryEditsReachTheEntryAndBackSelectsIt() throws Exception {
        CreateEntryDialog dialog = entry("Plain");
        // Fills in title, user, password and URL, then an impossible date, 31 February. The error
        // message below shows the date is refused and the expiry stays NEVER.
        Host.keys(-8, -8, -8, -8, -8, "Mail", -2, "joe", -2, "pw", -2, "example.org", -2, "31.02.2030", -1);
        assertEquals(Strings.get("parsing_date_error_text") + ": " + Strings.get("date_invalid"), Host.message());
        assertEquals(DateTime.NEVER, dialog.entry.getExpiry());
        // A valid day-first date, then keys that end in the notes field holding "hello".
        Host.keys(-2, -8, -8, -8, -8, -8, -8, -8, -8, -8, -8, "1.2.2031", -1, -1, -1, -1, -1, -4, -2, "hello");
        assertTrue(dialog.notesField.hasFocus());
        Host.command("help");
        assertEquals(Strings.get("entry_help"), Host.message());
        Host.command("back");
        Entry entry = dialog.entry;
        assertEquals("Mail joe pw example.org hello", entry.getTitle() + " " + entry.getUserName() + " "
                + entry.getPassword() + " " + entry.getUrl() + " " + entry.getNotes());
        // The entered date gets the time 23:59:59, the end of that day.
        assertEquals(new DateTime(1, 2, 2031, 23, 59, 59), entry.getExpiry());
        assertSame(browser, Host.waitFor(EditorFrame.class));
        assertSame(entry, list().getSelected());
        assertSame(entry, app.selectedItem);
        // After back, the browser is the same frame and has the edited entry selected, both in the
        // list and in the app.
        assertTrue(app.database.isModified());
    }

    @Test
    public void anExpiredEntryShowsItsMark() throws Exception {
        CreateEntryDialog dialog = entry("Old");
        // The expired entry's dialog title uses this foreground colour, and the label before the
        // expiry field reads the expired text.
        assertEquals(0xD60000, dialog.getTitleComponent().getStyle().getFgColor());
        Container details = dialog.expiryField.parent;
        assertEquals(Strings.get("expiry_expired"), ((Label) details.getChild(details.children.indexOf(dialog.expiryField) - 1)).getText());
    }

    @Test
    public void newEntryAndGroupEdit() throws Exception {
        Host.choose("Top");
        Host.command("new_entry");
        // The new entry's title is typed straight away; back shows it as a third item beside Plain
        // and Old.
        Host.keys("Fresh");
        Host.command("back");
        assertEquals(3, list().size());
        Host.command("edit_group");
        Host.waitFor(DatabaseDialog.class);
        // The renamed group's name becomes the browser's title.
        Host.keys(-8, -8, -8, "Work");
        Host.command("back");
        assertEquals("Work", Host.waitFor(EditorFrame.class).getTitleComponent().getText());
        Host.command("back");
        Host.command("new_group");
        Host.waitFor(DatabaseDialog.class);
        Host.command("back");
        // The root held Top and Empty, so the new group makes three.
        assertEquals(3, list().size());
    }

    @Test
    public void attachmentAddedSavedAndDeleted() throws Exception {
        Files.write(Host.file("note.txt").toPath(), "attached".getBytes());
        Files.write(Host.file("gone.txt").toPath(), "gone".getBytes());
        Host.file("out").mkdir();
        CreateEntryDialog dialog = entry("Plain");
        Host.command("add_attachment");
        Host.choose("c/");
        Host.choose(".");
        Host.waitFor(AttachmentChooser.class);
        // gone.txt is deleted after the chooser has listed it, so choosing it must fail with the
        // choosing error and leave no attachment.
        Files.delete(Host.file("gone.txt").toPath());
        Host.choose("gone.txt");
        assertTrue(Host.message().startsWith(Strings.get("choosing_error_text")));
        Host.waitFor(CreateEntryDialog.class);
        assertFalse(dialog.entry.hasAttachment());
        Host.command("add_attachment");
        Host.choose("c/");
        Host.choose("note.txt");
        Host.waitFor(CreateEntryDialog.class);
        assertEquals("attached", new String(dialog.entry.getAttachment()));
        // The source file is deleted so that the check below can only pass if saving writes the
        // attachment back.
        Files.delete(Host.file("note.txt").toPath());
        Host.command("save_attachment");
        Host.choose("c/");
        // Choosing a file saves the attachment under its own name into that file's directory, here
        // as note.txt beside b.kdb.
        Host.choose("b.kdb");
        Host.waitFor(CreateEntryDialog.class);
        assertEquals("note.txt", dialog.entry.getAttachmentName());
        assertEquals("attached", new String(Files.readAllBytes(Host.file("note.txt").toPath())));
        Host.command("save_attachment");
        Host.choose("c/");
        Host.choose("out/");
        // Choosing "." inside out/ saves into that directory.
        Host.choose(".");
        Host.waitFor(CreateEntryDialog.class);
        assertEquals("attached", new String(Files.readAllBytes(Host.file("out/note.txt").toPath())));
        Host.command("del_attachment");
        assertFalse(dialog.entry.hasAttachment());
        // With the attachment gone, adding one is offered again.
        Host.command("add_attachment");
    }

    @Test
    public void iconChangedFromTheIconChooser() throws Exception {
        CreateEntryDialog dialog = entry("Plain");
        Host.command("change_icon");
        // The chosen icon number becomes the entry's icon id.
        Host.choose("5");
        assertEquals(5, dialog.entry.getIconId());
    }

    @Test
    public void generatedPasswordGoesToTheEntry() throws Exception {
        CreateEntryDialog dialog = entry("Plain");
        Host.command("passgen");
        PasswordGenerator generator = Host.waitFor(PasswordGenerator.class);
        assertEquals(10, generator.resultList.size());
        // The generator opens with ten results, each ten characters long.
        assertEquals(10, generator.resultList.getSelected().toString().length());
        Host.keys(-1, -1, -1, -1, -1, -8, -8, "100", -2);
        // A requested length of 100 gives 64-character results.
        assertEquals(64, generator.resultList.getSelected().toString().length());
        Host.keys(-1, -1, -1, -1, -1, -8, -8, "3", -2, -1, -1, -1, -1, -5, -1, -1, -1, -5, -1, -1, -5);
        String password = generator.resultList.getSelected().toString();
        // With length 3 and the toggled options, each result may hold only these symbols.
        assertTrue(password, password.matches("[!#$%&*+=?@_-]{3}"));
        Host.keys(-1, -5);
        // The check box is private, so it is read through reflection to confirm the last toggle
        // turned it back on.
        java.lang.reflect.Field lower = PasswordGenerator.class.getDeclaredField("lowerCheck");
        lower.setAccessible(true);
        assertTrue(((CheckBox) lower.get(generator)).checked);
        Host.command("help");
        assertEquals(Strings.get("PasswordGenerator_help"), Host.message());
        Host.key(-5);
        password = generator.resultList.getSelected().toString();
        assertSame(dialog, Host.waitFor(CreateEntryDialog.class));
        // The selected result goes to both the entry and the password field, and the same dialog
        // is shown again.
        assertEquals(password, dialog.entry.getPassword());
        assertEquals(password, dialog.passwordField.getText());
    }
}
