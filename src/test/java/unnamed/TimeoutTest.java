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
        Thread.sleep(55000);
        assertFalse(db.isClosed());
        assertEquals(Strings.get("timeout_text"), Host.message());
        assertTrue(db.isClosed());
        assertNull(app.database);
        Host.waitFor(Menu.class);
    }
}
