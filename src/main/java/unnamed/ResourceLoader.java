/*
 * Turns an encrypted byte image into a Database and back again. decode checks the fixed header,
 * derives the key with finalKey, decrypts the body and compares its SHA-256 with the header before
 * handing the plaintext to parse. encode goes the other way: it writes groups and then entries as
 * typed fields, hashes and encrypts them, and puts a fresh header in front. Both directions share
 * finalKey, the little-endian helpers and the field and date layouts, so a change on one side must
 * be matched on the other. The hasher and the cipher are looked up in the registry on each use.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * The .kdb (version 1) codec: reads a file into a Database and writes one back, with SHA-256
 * and AES from the registry.
 */
public final class ResourceLoader {
    /**
     * decode compares the version word at offset 12 only above its low byte, so 0x00030002 passes
     * and 0x00040004 fails.
     */
    private static final int SIG1 = 0x9AA2D903, SIG2 = 0xB54BFB65, VERSION = 0x00030004;
    /**
     * Header layout in bytes: signatures 0-7, flags 8, version 12, master seed 16-31, IV 32-47,
     * group count 48, entry count 52, content hash 56-87, transform seed 88-119 and rounds
     * 120-123; the encrypted body starts at this offset.
     */
    private static final int HEADER = 124;
    private final ResourceRegistry registry;

    public ResourceLoader(ResourceRegistry registry) {
        this.registry = registry;
    }

    /**
     * Decrypts and parses a file; null when the progress was cancelled.
     */
    public Database decode(byte[] file, String password, byte[] keyFileKey, ProgressListener progress)
            throws AppException {
        // Refuses a file shorter than the header, a file with either signature wrong, one with
        // flag bit 2 clear, or one whose version differs above its low byte; encode always writes
        // flags 3, which has that bit set.
        if (file.length < HEADER || getInt(file, 0) != SIG1 || getInt(file, 4) != SIG2
                || (getInt(file, 8) & 2) == 0 || (getInt(file, 12) & 0xFFFFFF00) != (VERSION & 0xFFFFFF00)) {
            throw new AppException("invalid_file");
        }
        Database db = new Database(null);
        db.setMasterPassword(password);
        if (keyFileKey != null) {
            db.setKeyFile(keyFileKey);
        }
        // Must be set before finalKey, which passes db.rounds to the key transform.
        db.rounds = getInt(file, 120);
        try {
            // The key uses this file's own master seed (offset 16) and transform seed (offset 88),
            // so a file only opens with the seeds it was written with.
            byte[] key = finalKey(db, slice(file, 16, 16), slice(file, 88, 32));
            byte[] plain = asset().decrypt(key, slice(file, 32, 16), slice(file, HEADER, file.length - HEADER));
            // Hashing the plaintext is the step that reports progress; a null digest means the
            // listener cancelled, and the half-built database is closed before returning null.
            byte[] hash = hasher().digestChunks(new byte[][] {plain}, progress);
            if (hash == null) {
                db.close();
                return null;
            }
            // A wrong password or key file still decrypts to some bytes; only this comparison with
            // the stored hash at 56..87 catches it, so it must run before parse.
            for (int i = 0; i < 32; i++) {
                if (hash[i] != file[56 + i]) {
                    throw new AppException("invalid_key");
                }
            }
            // The counts at offsets 48 and 52 tell parse how many of the records are groups (these
            // come first) and how many are entries.
            parse(db, plain, getInt(file, 48), getInt(file, 52));
        } catch (AppException e) {
            db.close();
            throw e;
        } catch (RuntimeException e) {
            db.close();
            throw new AppException("invalid_file");
        }
        // Cleared last, so a freshly decoded database counts as unmodified whatever the setters
        // above did.
        db.modified = false;
        return db;
    }

    /**
     * Writes the database with a fresh master seed, IV and transform seed; null when the progress
     * was cancelled.
     */
    public byte[] encode(Database db, RandomSource random, ProgressListener progress) {
        // Each group writes fields 1-9 and each entry writes fields 1-14, and every record ends
        // with a 0xFFFF field that has no data. All groups come before all entries, which is the
        // order parse expects from the header counts.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < db.groups.size(); i++) {
            ObservableNode g = (ObservableNode) db.groups.elementAt(i);
            putField(body, 1, le(g.key, 4));
            putField(body, 2, utf8(g.name));
            putDate(body, 3, g.created);
            putDate(body, 4, g.modified);
            putDate(body, 5, g.accessed);
            putDate(body, 6, g.expires);
            putField(body, 7, le(g.iconId, 4));
            putField(body, 8, le(g.depth, 2));
            putField(body, 9, le(g.flags, 4));
            putField(body, 0xFFFF, new byte[0]);
        }
        for (int i = 0; i < db.entries.size(); i++) {
            Entry e = (Entry) db.entries.elementAt(i);
            // A missing UUID is written as 16 zero bytes, so field 1 keeps its fixed size.
            putField(body, 1, e.uuid == null ? new byte[16] : e.uuid);
            putField(body, 2, le(e.groupId, 4));
            putField(body, 3, le(e.iconId, 4));
            putField(body, 4, utf8(e.title));
            putField(body, 5, utf8(e.url));
            putField(body, 6, utf8(e.userName));
            putField(body, 7, utf8(e.password));
            putField(body, 8, utf8(e.notes));
            putDate(body, 9, e.created);
            putDate(body, 10, e.modified);
            putDate(body, 11, e.accessed);
            putDate(body, 12, e.expires);
            putField(body, 13, utf8(e.attachmentName));
            putField(body, 14, e.attachment == null ? new byte[0] : e.attachment);
            putField(body, 0xFFFF, new byte[0]);
        }
        byte[] plain = body.toByteArray();
        // The hash covers the plaintext, not the ciphertext. If the hash is cancelled (null),
        // encode returns null before drawing any random bytes.
        byte[] hash = hasher().digestChunks(new byte[][] {plain}, progress);
        if (hash == null) {
            return null;
        }
        // New seeds and a new IV are drawn on every save, with sizes 16, 16 and 32 to match the
        // header slots that decode reads.
        byte[] masterSeed = random.nextBytes(16), iv = random.nextBytes(16), seed = random.nextBytes(32);
        byte[] data = asset().encrypt(finalKey(db, masterSeed, seed), iv, plain);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] ints = {SIG1, SIG2, 3, VERSION};
        for (int i = 0; i < ints.length; i++) {
            out.write(le(ints[i], 4), 0, 4);
        }
        out.write(masterSeed, 0, 16);
        out.write(iv, 0, 16);
        // The writes follow the offsets decode reads: counts at 48 and 52, hash at 56, transform
        // seed at 88, rounds at 120, and the ciphertext from 124.
        out.write(le(db.groups.size(), 4), 0, 4);
        out.write(le(db.entries.size(), 4), 0, 4);
        out.write(hash, 0, 32);
        out.write(seed, 0, 32);
        // This must be the same db.rounds that finalKey used just above, or the written file could
        // not be reopened.
        out.write(le(db.rounds, 4), 0, 4);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    /** SHA-256(master seed ++ transformed raw key). */
    private byte[] finalKey(Database db, byte[] masterSeed, byte[] transformSeed) {
        byte[] raw;
        // Raw key: with both a password hash and a key file key, it is SHA-256 of the two joined;
        // with only one, that one as it is; with neither, SHA-256 of empty input.
        if (db.passwordHash != null && db.keyFileKey != null) {
            raw = hasher().digestChunks(new byte[][] {db.passwordHash, db.keyFileKey}, null);
        } else if (db.passwordHash != null || db.keyFileKey != null) {
            raw = db.passwordHash != null ? db.passwordHash : db.keyFileKey;
        } else {
            raw = hasher().digestChunks(new byte[0][], null);
        }
        // The transformed key is hashed after the master seed, and the result is the key handed to
        // the cipher.
        byte[] transformed = asset().transformKey(transformSeed, raw, db.rounds);
        return hasher().digestChunks(new byte[][] {masterSeed, transformed}, null);
    }

    /**
     * Reads groupCount plus entryCount records. Each field is a 2-byte type, a 4-byte size and
     * then size bytes of data, all little-endian, and a record ends at a field of type 0xFFFF.
     * Unknown types are skipped by their size, and fixed-width fields are read at their offset
     * whatever their size says.
     */
    private static void parse(Database db, byte[] b, int groupCount, int entryCount) throws AppException {
        int pos = 0;
        for (int n = 0; n < groupCount + entryCount; n++) {
            boolean isGroup = n < groupCount;
            // A fresh group and a fresh entry are built for every record, and only the one that
            // matches isGroup is kept.
            ObservableNode g = new ObservableNode();
            Entry e = new Entry();
            int type;
            do {
                type = getShort(b, pos);
                int size = getInt(b, pos + 2);
                int off = pos + 6;
                pos = off + size;
                // A size of 2^31 or more comes back negative from getInt and is refused, as is a
                // field running past the end. For example, a field with size 10 at pos 0 ends at
                // 16, which must not exceed b.length.
                if (size < 0 || pos > b.length) {
                    throw new AppException("invalid_file");
                }
                if (isGroup) {
                    switch (type) {
                    case 1: g.key = getInt(b, off); break;
                    case 2: g.name = string(b, off, size); break;
                    case 3: g.created = date(b, off); break;
                    case 4: g.modified = date(b, off); break;
                    case 5: g.accessed = date(b, off); break;
                    case 6: g.expires = date(b, off); break;
                    case 7: g.iconId = getInt(b, off); break;
                    case 8: g.depth = getShort(b, off); break;
                    case 9: g.flags = getInt(b, off); break;
                    default: break;
                    }
                } else {
                    switch (type) {
                    case 1: e.uuid = slice(b, off, size); break;
                    case 2: e.groupId = getInt(b, off); break;
                    case 3: e.iconId = getInt(b, off); break;
                    case 4: e.title = string(b, off, size); break;
                    case 5: e.url = string(b, off, size); break;
                    case 6: e.userName = string(b, off, size); break;
                    case 7: e.password = string(b, off, size); break;
                    case 8: e.notes = string(b, off, size); break;
                    case 9: e.created = date(b, off); break;
                    case 10: e.modified = date(b, off); break;
                    case 11: e.accessed = date(b, off); break;
                    case 12: e.expires = date(b, off); break;
                    case 13: e.attachmentName = string(b, off, size); break;
                    case 14: e.attachment = slice(b, off, size); break;
                    default: break;
                    }
                }
            } while (type != 0xFFFF);
            if (isGroup) {
                g.depth = Math.max(g.depth, 0);
                db.groups.addElement(g);
            } else {
                // Each entry is linked back to its database before it is added to the list.
                e.database = db;
                db.entries.addElement(e);
            }
        }
    }

    private Sha256Hasher hasher() {
        return registry.getResource("SHA256");
    }

    private Asset asset() {
        return (Asset) registry.assets.get("AES");
    }

    /**
     * putField(out, 7, {1,2,3,4}) writes 07 00, then 04 00 00 00, then 01 02 03 04.
     */
    private static void putField(ByteArrayOutputStream out, int type, byte[] data) {
        out.write(le(type, 2), 0, 2);
        out.write(le(data.length, 4), 0, 4);
        out.write(data, 0, data.length);
    }

    /**
     * A null date writes no field, so parse leaves that date unset. The 40 packed bits are year
     * 14, month 4, day 5, hour 5, minute 6 and second 6. For example, hour 18, minute 45 and
     * second 0 set the low bit of the third byte and make the last two bytes 43 and 64.
     */
    private static void putDate(ByteArrayOutputStream out, int type, DateTime d) {
        if (d != null) {
            putField(out, type, new byte[] {(byte) (d.year >> 6), (byte) ((d.year & 63) << 2 | d.month >> 2),
                (byte) ((d.month & 3) << 6 | d.day << 1 | d.hour >> 4), (byte) ((d.hour & 15) << 4 | d.minute >> 2),
                (byte) ((d.minute & 3) << 6 | d.second)});
        }
    }

    /**
     * Reverses putDate's packing; the DateTime arguments come in the order day, month, year, hour,
     * minute, second.
     */
    private static DateTime date(byte[] b, int off) {
        int b0 = b[off] & 255, b1 = b[off + 1] & 255, b2 = b[off + 2] & 255, b3 = b[off + 3] & 255,
            b4 = b[off + 4] & 255;
        return new DateTime((b2 >> 1) & 31, (b1 & 3) << 2 | b2 >> 6, b0 << 6 | b1 >> 2,
            (b2 & 1) << 4 | b3 >> 4, (b3 & 15) << 2 | b4 >> 6, b4 & 63);
    }

    /**
     * Null becomes an empty string, and one zero byte is appended, so "ab" becomes 3 bytes and
     * null becomes 1.
     */
    private static byte[] utf8(String s) {
        try {
            byte[] b = (s == null ? "" : s).getBytes("UTF-8");
            byte[] z = new byte[b.length + 1];
            System.arraycopy(b, 0, z, 0, b.length);
            return z;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    private static String string(byte[] b, int off, int size) {
        // Drops the single trailing zero byte that utf8 adds; a size of zero gives an empty
        // string.
        int len = size > 0 && b[off + size - 1] == 0 ? size - 1 : size;
        try {
            return new String(b, off, len, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform's default charset when UTF-8 is unsupported.
            return new String(b, off, len);
        }
    }

    private static byte[] slice(byte[] b, int off, int len) {
        byte[] r = new byte[len];
        System.arraycopy(b, off, r, 0, len);
        return r;
    }

    /**
     * Takes the lowest n bytes of v, least significant first, so le(0x12345678, 2) is {0x78,
     * 0x56}.
     */
    private static byte[] le(int v, int n) {
        byte[] r = new byte[n];
        for (int i = 0; i < n; i++) {
            r[i] = (byte) (v >>> (8 * i));
        }
        return r;
    }

    /**
     * Unsigned little-endian read giving 0..65535, so a stored end marker compares equal to
     * 0xFFFF.
     */
    private static int getShort(byte[] b, int off) {
        return (b[off] & 255) | (b[off + 1] & 255) << 8;
    }

    /**
     * Values with the top bit set come back negative, which is what lets parse reject huge sizes.
     */
    private static int getInt(byte[] b, int off) {
        return getShort(b, off) | getShort(b, off + 2) << 16;
    }
}
