/*
 * Checks FileStore's file reads and writes, its modification time and its chunked hashing against
 * files written directly with java.nio, then checks Logger's in-memory log and its optional file
 * log. data() makes repeatable byte patterns. put() and get() bypass FileStore, so each side
 * checks the other.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import org.junit.BeforeClass;
import org.junit.Test;

public class StorageTest {
    final FileStore store = new FileStore();

    @BeforeClass public static void host() throws Exception {
        Host.start();
    }

    /**
     * Byte i is i*31+seed cut to eight bits, so data(3, 9) is 9, 40, 71, and different seeds give
     * different contents of the same length.
     */
    static byte[] data(int n, int seed) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (i * 31 + seed);
        return b;
    }

    static void put(String name, byte[] b) throws Exception {
        Files.write(Host.file(name).toPath(), b);
    }

    static byte[] get(String name) throws Exception {
        return Files.readAllBytes(Host.file(name).toPath());
    }

    @Test public void readFileReportsProgressAndCancels() throws Exception {
        byte[] b = data(2500, 1);
        put("r.bin", b);
        CryptoTest.Progress p = new CryptoTest.Progress();
        assertArrayEquals(b, store.readFile(Host.url("r.bin"), p));
        // 2500 bytes give three progress steps under the key pm_load. With cancel set, the same
        // read gives null instead of the data.
        assertEquals(3, p.total);
        assertEquals("pm_load", p.key);
        assertEquals(3, p.advances);
        p.cancel = true;
        assertNull(store.readFile(Host.url("r.bin"), p));
    }

    @Test public void writeFileCreatesAndSafelyOverwrites() throws Exception {
        store.writeFile(Host.url("w.bin"), data(100, 2), null);
        assertArrayEquals(data(100, 2), get("w.bin"));
        // The write must neither overwrite nor delete a leftover w_0.tmp, and no w_1.tmp may
        // remain after it.
        put("w_0.tmp", data(3, 9)); // a temp name already taken
        store.writeFile(Host.url("w.bin"), data(40, 3), null);
        assertArrayEquals(data(40, 3), get("w.bin"));
        assertArrayEquals(data(3, 9), get("w_0.tmp"));
        assertFalse(Host.file("w_1.tmp").exists());
        Host.file("w_0.tmp").delete();
        store.writeFile(Host.url("w.bin"), data(7, 4), null);
        assertArrayEquals(data(7, 4), get("w.bin"));
        // Only w.bin remains among the names starting with w, so the writes leave no temporary
        // file behind.
        assertEquals(Arrays.asList("w.bin"), Arrays.asList(Host.file("").list((d, n) -> n.startsWith("w"))));
    }

    @Test public void lastModifiedAndChunkHash() throws Exception {
        byte[] b = data(5000, 5);
        put("m.bin", b);
        File f = Host.file("m.bin");
        // Moving the time back one day (86400000 ms) makes sure the reported time is read from the
        // file. Up to 3000 ms of difference is allowed.
        f.setLastModified(f.lastModified() - 86400000L);
        assertEquals(f.lastModified(), store.lastModified(Host.url("m.bin")), 3000);
        // With 16 passed in, the result must still be the plain SHA-256 of all 5000 bytes.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(b), store.hashFile(Host.url("m.bin"), 16));
    }

    static void fileLog(boolean on) throws Exception {
        // Sets the private useFileLog flag on the object held in Logger's static instance field.
        Field i = Logger.class.getDeclaredField("instance"), f = Logger.class.getDeclaredField("useFileLog");
        i.setAccessible(true);
        f.setAccessible(true);
        f.set(i.get(null), on);
    }

    @Test public void loggerStoresAndFilters() {
        // Level 1 is kept and level 0 is dropped. Each kept message ends with a newline in
        // readLog().
        Logger.log("kept message", 1);
        Logger.log("dropped message", 0);
        String log = Logger.readLog();
        assertTrue(log, log.contains("kept message\n"));
        assertFalse(log.contains("dropped message"));
    }

    @Test public void loggerWritesFile() throws Exception {
        fileLog(true);
        try {
            Logger.logInfo("to the file");
            assertTrue(new String(get("lwuit.log")).contains("to the file"));
            assertTrue(Logger.readLog().contains("to the file"));
        } finally {
            fileLog(false);
        }
    }
}
