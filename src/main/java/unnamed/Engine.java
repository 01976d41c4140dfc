package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Opens, creates, saves and searches databases over a storage backend, with the codec that was
 * registered.
 */
public final class Engine {
    private final StorageBackend storage;
    private final ResourceRegistry registry;
    private final RandomSource random;
    private ResourceLoader loader;

    public Engine(StorageBackend storage, ResourceRegistry registry, RandomSource random) {
        this.storage = storage;
        this.registry = registry;
        this.random = random;
    }

    public void register(ResourceLoader loader) {
        this.loader = loader;
    }

    public RandomSource getRandom() {
        return random;
    }

    /** Reads and decrypts a database (keyFileKey from readKeyFile, or null); null when the progress was cancelled. */
    public Database open(String url, String password, byte[] keyFileKey, ProgressListener progress)
            throws IOException, AppException {
        byte[] file = storage.readFile(url, progress);
        Database db = file == null ? null : loader.decode(file, password, keyFileKey, progress);
        if (db != null) {
            db.random = random;
            db.path = url;
        }
        return db;
    }

    /** Writes a new empty database (6000 rounds) to url and returns it; null when cancelled. */
    public Database create(String url, String password, byte[] keyFileKey, ProgressListener progress)
            throws IOException, AppException {
        Database db = new Database(random);
        db.path = url;
        db.setRounds(6000);
        db.setMasterPassword(password);
        if (keyFileKey != null) {
            db.setKeyFile(keyFileKey);
        }
        save(db, progress);
        return db.isModified() ? null : db;
    }

    /** Encrypts the database and writes it to its path; a cancelled save writes nothing. */
    public void save(Database db, ProgressListener progress) throws IOException, AppException {
        byte[] data = loader.encode(db, random, progress);
        if (data != null) {
            storage.writeFile(db.path, data, progress);
            db.modified = false;
        }
    }

    /** The key-file key: 32 bytes as they are, 64 hex digits decoded, else the file's SHA-256. */
    public byte[] readKeyFile(String url) throws IOException {
        byte[] data = storage.readFile(url, null);
        if (data.length == 32) {
            return data;
        }
        if (data.length == 64) {
            byte[] key = new byte[32];
            int i = 0;
            for (; i < 64; i++) {
                int d = Character.digit((char) data[i], 16);
                if (d < 0) {
                    break;
                }
                key[i / 2] |= d << (i % 2 == 0 ? 4 : 0);
            }
            if (i == 64) {
                return key;
            }
        }
        return storage.hashFile(url, data.length);
    }

    /**
     * Groups (by name, when titles are searched) and entries whose selected fields contain the
     * text, ignoring case; the backup group only on request; at most maxResults.
     */
    public Vector load(Database source, LoadQuery query, ProgressListener progress) {
        Vector result = new Vector();
        if (query.text == null || query.text.length() == 0) {
            return result;
        }
        String text = query.text.toLowerCase();
        Hashtable skipped = new Hashtable();
        boolean inBackup = false;
        for (int i = 0; i < source.groups.size(); i++) {
            ObservableNode g = (ObservableNode) source.groups.elementAt(i);
            if (g.depth == 0) {
                inBackup = !query.backup && "Backup".equals(g.name);
            }
            if (inBackup) {
                skipped.put(new Integer(g.key), g);
            } else if (query.title && matches(g.name, text) && result.size() < query.maxResults) {
                result.addElement(g);
            }
        }
        if (progress != null) {
            progress.begin(source.entries.size(), "pm_search");
        }
        for (int i = 0; i < source.entries.size() && result.size() < query.maxResults; i++) {
            if (progress != null) {
                if (progress.isCancelled()) {
                    break;
                }
                progress.advance();
            }
            Entry e = (Entry) source.entries.elementAt(i);
            if (!skipped.containsKey(new Integer(e.groupId))
                    && (query.title && matches(e.title, text) || query.username && matches(e.userName, text)
                    || query.url && matches(e.url, text) || query.notes && matches(e.notes, text)
                    || query.attachment && matches(e.attachmentName, text))) {
                result.addElement(e);
            }
        }
        return result;
    }

    private static boolean matches(String field, String text) {
        return field != null && field.toLowerCase().indexOf(text) >= 0;
    }
}
