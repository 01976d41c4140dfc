/*
 * Shows a NavigationPanel over a plain Form and drives it with key codes through Host.key. The
 * test checks the page name on its label, its pageId, and which form is current after each way of
 * closing.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 20: the page dialog, its back button and its game keys. */
public class NavigationTest {
    @BeforeClass
    public static void start() throws Exception {
        Host.app();
    }

    private static NavigationPanel showPanel(final Form base) throws Exception {
        base.show();
        Host.sync();
        // The source always reports page 3, so the label starts at PageNames.get(3).
        final NavigationPanel panel = new NavigationPanel(new PageSource() {
            public int getPageId() {
                return 3;
            }
        });
        // show runs on its own thread so that this thread stays free to send keys, and waitFor
        // polls until the panel is current.
        new Thread(new Runnable() {
            public void run() {
                panel.show();
            }
        }).start();
        return Host.waitFor(NavigationPanel.class);
    }

    @Test
    public void gameKeysTurnThePagesAndFireCloses() throws Exception {
        Form base = new Form("base");
        NavigationPanel panel = showPanel(base);
        Label label = (Label) panel.getChild(0);
        assertEquals(PageNames.get(3), label.getText());
        Host.key(-1);
        assertEquals(PageNames.get(2), label.getText());
        Host.key(-4);
        // Key -4 leaves pageId at 3 even though the label has moved.
        assertEquals(3, panel.pageId);
        Host.key(-3);
        assertEquals(PageNames.get(0), label.getText());
        Host.key(-5);
        // Closing with Fire still leaves pageId at 3.
        assertEquals(3, panel.pageId);
        assertTrue(panel.isClosed());
        assertSame(base, Host.current());
        showPanel(base);
        Host.key(-2);
        assertSame(base, Host.current());
        showPanel(base);
        Host.command("back");
        assertSame(base, Host.current());
    }
}
