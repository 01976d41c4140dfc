/*
 * Runs an application with Security-Timeout: 1 and checks that the SecurityTimer closes an open
 * database and tells the user. It also checks that the timer of a closed database neither replaces
 * nor stops the timer of the next database.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 18: with a timeout of one minute set as an application property, the database closes. */
public class TimeoutTest {
    @Test
    public void databaseClosesAfterTheTimeoutAndTheUserIsTold() throws Exception {
        Context app = Host.app("Security-Timeout: 1");
        Engine engine = app.core.getStorage();
        engine.save(engine.create(Host.url("t.kdb"), "t", null, null), null);
        Host.open("t.kdb", "t");
        Database db = app.database;
        SecurityTimer timer = app.securityTimer;
        assertNotNull(timer);
        // After 55 s, still under the minute, the database must be open. The timeout text comes
        // next, and once it is shown the database is closed and cleared from the application.
        Thread.sleep(55000);
        assertFalse(db.isClosed());
        assertEquals(Strings.get("timeout_text"), Host.message());
        assertTrue(db.isClosed());
        assertNull(app.database);
        Host.waitFor(Menu.class);
    }

    @Test
    public void aStoppedTimerLeavesTheNextDatabasesTimer() throws Exception {
        Context app = Host.app("Security-Timeout: 1");
        Engine engine = app.core.getStorage();
        engine.save(engine.create(Host.url("r.kdb"), "r", null, null), null);
        Host.open("r.kdb", "r");
        SecurityTimer old = app.securityTimer;
        Host.command("close");
        Host.open("r.kdb", "r");
        SecurityTimer timer = app.securityTimer;
        assertNotSame(old, timer);
        // 16 s later the new database still has its own timer.
        Thread.sleep(16000);
        assertSame(timer, app.securityTimer);
        Host.command("close");
        // After closing, polls up to 170 times at 100 ms, 17 s in all, for the timer to be
        // cleared.
        for (int i = 0; i < 170 && app.securityTimer != null; i++) {
            Thread.sleep(100);
        }
        assertNull(app.securityTimer);
        assertTrue(Host.current() instanceof Menu);
    }
}
