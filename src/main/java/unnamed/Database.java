package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * The open database: groups in tree pre-order, entries, and what saving it again needs (the
 * password hash, the key-file key and the rounds).
 */
public final class Database {
    public final Vector groups = new Vector();
    public final Vector entries = new Vector();
    public String path;
    RandomSource random;
    byte[] passwordHash;
    byte[] keyFileKey;
    int rounds = 6000;
    boolean modified;
    private boolean closed;

    Database(RandomSource random) {
        this.random = random;
    }

    /** Subgroups of group in order; null gives the top-level groups. */
    public Vector children(ObservableNode group) {
        Vector result = new Vector();
        int start = group == null ? 0 : groups.indexOf(group) + 1;
        int depth = group == null ? 0 : group.depth + 1;
        for (int i = start; i < groups.size(); i++) {
            ObservableNode g = (ObservableNode) groups.elementAt(i);
            if (g.depth < depth) {
                break;
            }
            if (g.depth == depth) {
                result.addElement(g);
            }
        }
        return result;
    }

    /** Entries of the group. */
    public Vector entriesOf(ObservableNode group) {
        Vector result = new Vector();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = (Entry) entries.elementAt(i);
            if (group != null && e.groupId == group.key) {
                result.addElement(e);
            }
        }
        return result;
    }

    /** The group that holds a group or an entry; null at the top level. */
    public ObservableNode parentOf(Object groupOrEntry) {
        if (groupOrEntry instanceof Entry) {
            int id = ((Entry) groupOrEntry).groupId;
            for (int i = 0; i < groups.size(); i++) {
                ObservableNode g = (ObservableNode) groups.elementAt(i);
                if (g.key == id) {
                    return g;
                }
            }
            return null;
        }
        ObservableNode group = (ObservableNode) groupOrEntry;
        for (int i = groups.indexOf(group) - 1; i >= 0 && group.depth > 0; i--) {
            ObservableNode g = (ObservableNode) groups.elementAt(i);
            if (g.depth == group.depth - 1) {
                return g;
            }
        }
        return null;
    }

    /** The group to edit: the group itself, or for null a new top-level group. */
    public ObservableNode editGroup(ObservableNode group) {
        if (group == null) {
            int id;
            do {
                id = random.nextInt();
            } while (id == 0 || id == -1 || groups.contains(new ObservableNode(id, null)));
            group = new ObservableNode(id, null);
            group.name = Strings.get("new_group");
            groups.addElement(group);
        }
        setModified();
        return group;
    }

    /** A new empty entry in the group. */
    public Entry newEntry(ObservableNode group) {
        Entry e = new Entry();
        e.database = this;
        e.uuid = random.nextBytes(16);
        e.groupId = group.key;
        e.title = e.url = e.userName = e.password = e.notes = e.attachmentName = "";
        e.attachment = new byte[0];
        DateTime now = DateTime.now();
        e.created = e.modified = e.accessed = now;
        e.expires = DateTime.NEVER;
        entries.addElement(e);
        setModified();
        return e;
    }

    public int getRounds() {
        return rounds;
    }

    public void setRounds(int rounds) {
        this.rounds = rounds;
        setModified();
    }

    public boolean hasKeyfile() {
        return keyFileKey != null;
    }

    /** Sets the 32-byte key-file key; null removes it. */
    public void setKeyFile(byte[] key32) {
        wipe(keyFileKey);
        keyFileKey = key32 == null ? null : copy(key32);
        setModified();
    }

    /** Sets the master password; null or empty means none. */
    public void setMasterPassword(String password) {
        wipe(passwordHash);
        passwordHash = null;
        if (password != null && password.length() > 0) {
            byte[] b;
            try {
                b = password.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                b = password.getBytes();
            }
            Sha256Digest d = new Sha256Digest();
            d.update(b, 0, b.length);
            passwordHash = new byte[32];
            d.digest(passwordHash, 0);
            wipe(b);
        }
        setModified();
    }

    public boolean isModified() {
        return modified;
    }

    void setModified() {
        modified = true;
    }

    /** Wipes the keys and forgets the groups and entries. */
    public void close() {
        wipe(passwordHash);
        wipe(keyFileKey);
        passwordHash = keyFileKey = null;
        groups.removeAllElements();
        entries.removeAllElements();
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    private static byte[] copy(byte[] b) {
        byte[] c = new byte[b.length];
        System.arraycopy(b, 0, c, 0, b.length);
        return c;
    }

    private static void wipe(byte[] b) {
        for (int i = 0; b != null && i < b.length; i++) {
            b[i] = 0;
        }
    }
}
