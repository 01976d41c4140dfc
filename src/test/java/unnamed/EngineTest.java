/*
 * Checks the storage engine the program uses, reached through ServiceFactory. It creates databases
 * with 50 rounds, saves them, checks header words of the written file, and reopens them to compare
 * groups, entries, dates and attachments. It also checks refusal of wrong passwords and key files,
 * the three key-file forms, changes to rounds and credentials, closing, and search. Each test
 * writes its own file names, so the tests do not depend on one another's files.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The engine as the program joins it (ServiceFactory over FileStore): create, save, reopen,
 * keys, key files, settings and search.
 */
public class EngineTest {
    /**
     * One engine for all tests, built once in setUp.
     */
    static Engine engine;

    @BeforeClass
    public static void setUp() throws Exception {
        Host.start();
        engine = new ServiceFactory().createService().getStorage();
    }

    private static Database create(String name, String password, String keyFile) throws Exception {
        Database db = engine.create(Host.url(name), password, key(keyFile), null);
        // Each created database gets 50 rounds; the header check reads the same 50 back.
        db.setRounds(50);
        return db;
    }

    private static Entry entry(Database db, ObservableNode g, String title, String user, String notes) {
        Entry e = db.newEntry(g);
        e.setTitle(title);
        e.setUserName(user);
        e.setNotes(notes);
        return e;
    }

    private static void write(String name, byte[] data) throws Exception {
        FileOutputStream out = new FileOutputStream(Host.file(name));
        out.write(data);
        out.close();
    }

    private static byte[] key(String name) throws Exception {
        // A null name means no key file, which is passed to the engine as a null key.
        return name == null ? null : engine.readKeyFile(Host.url(name));
    }

    private static int le(byte[] b, int off) {
        // Reads a 32-bit little-endian int; e.g. bytes 03 00 00 00 give 3.
        return (b[off] & 255) | (b[off + 1] & 255) << 8 | (b[off + 2] & 255) << 16 | (b[off + 3] & 255) << 24;
    }

    private static void refused(String name, String password, String keyFile) throws Exception {
        try {
            engine.open(Host.url(name), password, key(keyFile), null);
            fail("opened " + name);
        } catch (AppException e) {
            // A wrong password or key file must fail with the message "invalid_key".
            assertEquals("invalid_key", e.getMessage());
        }
    }

    @Test
    public void savedDatabaseReopensWithTreeEntriesDatesAndAttachment() throws Exception {
        Database db = create("tree.kdb", "secret", null);
        ObservableNode internet = db.editGroup(null);
        internet.name = "Internet";
        // The subgroup is built directly and added to groups by hand, with the id 4242, under
        // Internet.
        ObservableNode mail = new ObservableNode(4242, internet);
        mail.name = "Mail";
        db.groups.addElement(mail);
        // Notes hold a newline, a trailing space and non-ASCII characters, so the round trip shows
        // the text survives the file's encoding.
        Entry web = entry(db, internet, "Web shop", "joe", "line1\nline2 \u00e9\u20ac");
        web.setUrl("http://shop.example");
        web.setPassword("p@ss");
        web.setIconId(12);
        // The attachment's bytes include 0 and 255, to cover both ends of the byte range.
        web.setAttachment("a.bin", new byte[] {0, 1, 2, (byte) 255});
        web.created = new DateTime(29, 2, 2004, 13, 45, 59);
        Entry old = entry(db, mail, "Old", "ann", "");
        old.setExpiry(new DateTime(1, 1, 2001, 0, 0, 0));
        engine.save(db, null);
        // A save clears the modified flag.
        assertFalse(db.isModified());

        byte[] file = Files.readAllBytes(Host.file("tree.kdb").toPath());
        assertEquals(0x9AA2D903, le(file, 0));
        assertEquals(0xB54BFB65, le(file, 4));
        assertEquals(3, le(file, 8));
        assertEquals(0x00030004, le(file, 12));
        assertEquals(2, le(file, 48));
        assertEquals(2, le(file, 52));
        assertEquals(50, le(file, 120));
        // The body after the 124-byte header must be a whole number of 16-byte blocks.
        assertEquals(0, (file.length - 124) % 16);

        Database back = engine.open(Host.url("tree.kdb"), "secret", null, null);
        assertEquals(Host.url("tree.kdb"), back.path);
        assertEquals(50, back.getRounds());
        assertFalse(back.isModified());
        Vector top = back.children(null);
        assertEquals(1, top.size());
        ObservableNode g = (ObservableNode) top.elementAt(0);
        assertEquals("Internet", g.name);
        // The group keeps the key it had before saving, and comes back with icon 48 though none
        // was set.
        assertEquals(internet.key, g.key);
        assertEquals(48, g.iconId);
        ObservableNode sub = (ObservableNode) back.children(g).elementAt(0);
        assertEquals("Mail", sub.name);
        // The subgroup comes back at depth 1, with Internet as its parent, while the top group has
        // no parent.
        assertEquals(1, sub.depth);
        assertSame(g, back.parentOf(sub));
        assertNull(back.parentOf(g));

        Entry w = (Entry) back.entriesOf(g).elementAt(0);
        assertEquals("Web shop", w.getTitle());
        assertEquals("joe", w.getUserName());
        assertEquals("p@ss", w.getPassword());
        assertEquals("http://shop.example", w.getUrl());
        assertEquals("line1\nline2 \u00e9\u20ac", w.getNotes());
        assertEquals(12, w.getIconId());
        // uuid and both timestamps survive; the 29 February 2004 creation date checks a leap day.
        assertArrayEquals(web.uuid, w.uuid);
        assertEquals(new DateTime(29, 2, 2004, 13, 45, 59), w.created);
        assertEquals(web.modified, w.modified);
        assertEquals(DateTime.NEVER, w.getExpiry());
        // Web shop was never given an expiry, so it reads NEVER and is not expired, while Old's
        // 2001 date makes it expired.
        assertFalse(w.isExpired());
        assertTrue(w.hasAttachment());
        assertEquals("a.bin", w.getAttachmentName());
        assertArrayEquals(new byte[] {0, 1, 2, (byte) 255}, w.getAttachment());
        assertSame(g, back.parentOf(w));

        Entry o = (Entry) back.entriesOf(sub).elementAt(0);
        assertEquals(new DateTime(1, 1, 2001, 0, 0, 0), o.getExpiry());
        assertTrue(o.isExpired());
        assertFalse(o.hasAttachment());
        o.setTitle("Older");
        // Any change to a reopened entry marks the database modified again.
        assertTrue(back.isModified());
    }

    @Test
    public void wrongPasswordOrKeyFileIsRefused() throws Exception {
        write("k1.key", "some key file".getBytes("UTF-8"));
        write("k2.key", "another key file".getBytes("UTF-8"));
        // The database needs both password and key file; the checks below drop or swap one part at
        // a time.
        create("both.kdb", "right", "k1.key");
        assertNotNull(engine.open(Host.url("both.kdb"), "right", key("k1.key"), null));
        refused("both.kdb", "wrong", "k1.key");
        refused("both.kdb", "right", null);
        refused("both.kdb", "right", "k2.key");
        // A null password is refused even with the right key file.
        refused("both.kdb", null, "k1.key");
        // 300 zero bytes fail as "invalid_file", not as a key error.
        write("junk.kdb", new byte[300]);
        try {
            engine.open(Host.url("junk.kdb"), "right", null, null);
            fail();
        } catch (AppException e) {
            assertEquals("invalid_file", e.getMessage());
        }
    }

    @Test
    public void keyFileFormsOpen() throws Exception {
        byte[] raw = new byte[32];
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < 32; i++) {
            raw[i] = (byte) (i * 7 + 200);
            // OR-ing with 256 and dropping the first digit pads to two hex digits; e.g. i = 0
            // gives 200 = 0x1C8, so "c8".
            hex.append(Integer.toHexString((raw[i] & 255) | 256).substring(1));
        }
        byte[] other = "a key file that is neither 32 bytes nor hex".getBytes("UTF-8");
        write("raw.key", raw);
        // The hex form is written in upper case, and it still reads to the same 32 bytes.
        write("hex.key", hex.toString().toUpperCase().getBytes("US-ASCII"));
        write("other.key", other);
        assertArrayEquals(raw, engine.readKeyFile(Host.url("raw.key")));
        assertArrayEquals(raw, key("hex.key"));
        // A file that is neither 32 bytes nor 64 hex digits is used as its SHA-256 digest.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(other), engine.readKeyFile(Host.url("other.key")));
        String[] keys = {"raw.key", "hex.key", "other.key"};
        for (int i = 0; i < keys.length; i++) {
            Database db = create("kf" + i + ".kdb", null, keys[i]);
            assertTrue(db.hasKeyfile());
            engine.save(db, null);
            assertNotNull(engine.open(Host.url("kf" + i + ".kdb"), null, key(keys[i]), null));
            // Each database built with only a key file opens with that file alone and refuses a
            // password without one.
            refused("kf" + i + ".kdb", "x", null);
        }
        // the 32-byte file and the 64 hex digits give the same key
        assertNotNull(engine.open(Host.url("kf0.kdb"), "", key("hex.key"), null));
    }

    @Test
    public void roundsPasswordAndKeyFileChangesSurviveSave() throws Exception {
        write("c.key", "change key".getBytes("UTF-8"));
        Database db = create("change.kdb", "old", "c.key");
        db.setRounds(77);
        db.setMasterPassword("new");
        // Dropping the key file and changing the password both mark the database modified.
        db.setKeyFile(null);
        assertTrue(db.isModified());
        engine.save(db, null);
        // After the save only the new credentials open the file.
        refused("change.kdb", "old", "c.key");
        Database back = engine.open(Host.url("change.kdb"), "new", null, null);
        assertEquals(77, back.getRounds());
        assertFalse(back.hasKeyfile());
        back.setKeyFile(key("c.key"));
        back.setMasterPassword(null);
        // Back to key file only, this time on a reopened database.
        engine.save(back, null);
        back.close();
        assertTrue(back.isClosed());
        // Closing empties the group list.
        assertEquals(0, back.groups.size());
        assertEquals(77, engine.open(Host.url("change.kdb"), null, key("c.key"), null).getRounds());
    }

    @Test
    public void searchHonoursFieldsBackupAndCap() throws Exception {
        Database db = create("search.kdb", "s", null);
        ObservableNode main = db.editGroup(null);
        main.name = "Mailboxes";
        ObservableNode backup = db.editGroup(null);
        backup.name = "Backup";
        ObservableNode inner = new ObservableNode(99, backup);
        inner.name = "Inner";
        db.groups.addElement(inner);
        // "Mail" hides in a group name, an upper-case user name, notes, and two entries inside
        // Backup and its child Inner.
        entry(db, main, "Bank", "joe", "");
        entry(db, main, "Forum", "MAILER", "");
        entry(db, main, "Shop", "x", "send mail");
        entry(db, backup, "old mail", "", "");
        entry(db, inner, "inner", "", "mail");
        engine.save(db, null);
        db = engine.open(Host.url("search.kdb"), "s", null, null);

        LoadQuery q = new LoadQuery();
        q.text = "Mail";
        assertEquals(3, engine.load(db, q, null).size()); // the group, Forum and Shop
        q.title = false;
        Vector r = engine.load(db, q, null);
        // Title search off drops the group, which leaves Forum by its user name MAILER and Shop by
        // its notes; the match ignores case.
        assertEquals(2, r.size());
        assertEquals("Forum", ((Entry) r.elementAt(0)).getTitle());
        q.notes = false;
        // With notes off too, only Forum is left.
        assertEquals(1, engine.load(db, q, null).size());
        q.title = q.notes = q.backup = true;
        // With backup included, old mail in Backup and inner in Backup's child Inner are added,
        // for five in all.
        assertEquals(5, engine.load(db, q, null).size());
        q.maxResults = 2;
        // maxResults caps the count at 2.
        assertEquals(2, engine.load(db, q, null).size());
        q.text = "";
        // Empty text finds nothing.
        assertEquals(0, engine.load(db, q, null).size());
    }
}
