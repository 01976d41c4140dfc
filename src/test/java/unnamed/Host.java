package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Test helper: MicroEmulator in this JVM, with a temporary folder as the file root (root "c")
 * and record stores in memory. One emulator per JVM.
 */
final class Host {
    static File root;
    private static Common common;
    private static Context midlet;
    private static String jadUrl;

    static synchronized Common start() throws Exception {
        if (common != null) return common;
        root = new File(System.getProperty("java.io.tmpdir"), "kdbtest" + System.nanoTime());
        new File(root, "c").mkdirs();
        System.setProperty("user.home", root.getPath());
        EmulatorContext ctx = new EmulatorContext() {
            DisplayComponent dc = new NoUiDisplayComponent();
            InputMethod im = new J2SEInputMethod();
            DeviceDisplay dd = new J2SEDeviceDisplay(this);
            FontManager fm = new J2SEFontManager();
            public DisplayComponent getDisplayComponent() { return dc; }
            public InputMethod getDeviceInputMethod() { return im; }
            public DeviceDisplay getDeviceDisplay() { return dd; }
            public FontManager getDeviceFontManager() { return fm; }
            public InputStream getResourceAsStream(String n) { return getClass().getResourceAsStream(n); }
            public boolean platformRequest(String u) { return false; }
        };
        common = new Common(ctx);
        Map<String, String> fs = new HashMap<String, String>();
        fs.put("fsRoot", root.getPath());
        common.registerImplementation("org.microemu.cldc.file.FileSystem", fs, true);
        ArrayList<String> args = new ArrayList<String>(Arrays.asList("--rms", "memory", "--appclassloader", "system"));
        if (jadUrl != null) {
            args.addAll(Arrays.asList("--propertiesjad", jadUrl));
        }
        args.add("unnamed.Context");
        common.initParams(args,
                new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
        return common;
    }

    /** Starts the MIDlet once, with the application properties "Key: value" given. */
    static synchronized Context app(String... properties) throws Exception {
        if (midlet == null) {
            File jad = File.createTempFile("app", ".jad");
            StringBuilder text = new StringBuilder("MIDlet-Name: test\nMIDlet-Version: 1.0\nMIDlet-Vendor: test\n");
            for (String p : properties) {
                text.append(p).append('\n');
            }
            java.nio.file.Files.write(jad.toPath(), text.toString().getBytes("UTF-8"));
            jadUrl = jad.getPath();
            start().initMIDlet(true);
            midlet = (Context) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    /** Waits until the event thread, and then the host's thread, have handled what is queued. */
    static void sync() {
        Application.getInstance().callSeriallyAndWait(new Runnable() {
            public void run() {
            }
        });
        if (midlet != null) {
            CountDownLatch done = new CountDownLatch(1);
            javax.microedition.lcdui.Display.getDisplay(midlet).callSerially(done::countDown);
            try {
                done.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static Form current() {
        sync();
        return Application.getInstance().getCurrent();
    }

    /** Waits (up to 30 s) until the current form is of the class. */
    @SuppressWarnings("unchecked")
    static <T> T waitFor(Class<T> type) throws InterruptedException {
        sync();
        for (int i = 0; i < 300 && !type.isInstance(Application.getInstance().getCurrent()); i++) {
            Thread.sleep(100);
        }
        sync();
        assertTrue("showing " + Application.getInstance().getCurrent(), type.isInstance(Application.getInstance().getCurrent()));
        return (T) Application.getInstance().getCurrent();
    }

    /** Keys: negative codes as they are, text as its characters. */
    static void keys(Object... keys) {
        for (Object k : keys) {
            if (k instanceof Integer) {
                key((Integer) k);
            } else {
                for (char c : k.toString().toCharArray()) {
                    key(c);
                }
            }
        }
    }

    /** Chooses the command of the current form by its label, as the soft keys do. */
    static void command(String label) {
        sync();
        ImageToolkit canvas = Application.getInstance().getImageToolkit();
        for (Object c : canvas.commands.keySet()) {
            if (((javax.microedition.lcdui.Command) c).getLabel().equals(Strings.get(label))) {
                canvas.commandAction((javax.microedition.lcdui.Command) c, canvas);
                sync();
                return;
            }
        }
        fail("no command " + label + " on " + Application.getInstance().getCurrent());
    }

    /** In the list of the current form, moves to the item shown as text and presses Fire. */
    static void choose(String text) {
        ListView list = null;
        for (int i = 0; list == null; i++) {
            Tab child = current().getChild(i);
            list = child instanceof ListView ? (ListView) child : null;
        }
        int target = -1;
        for (int i = 0; i < list.size() && target < 0; i++) {
            if (String.valueOf(list.items.getItem(i)).equals(text)) {
                target = i;
            }
        }
        assertTrue(text + " not listed", target >= 0);
        while (list.getSelectedIndex() != target) {
            key(list.getSelectedIndex() < target ? -2 : -1);
        }
        key(-5);
    }

    /** Opens a database file from the main menu with the password; waits for the browser. */
    static EditorFrame open(String file, String password) throws Exception {
        midlet.showMain();
        waitFor(Menu.class);
        choose(Strings.get("open_file"));
        choose("c/");
        choose(file);
        waitFor(OpenDbDialog.class);
        keys(password, -5);
        return waitFor(EditorFrame.class);
    }

    /** The text of the message dialog shown; closes it with Fire. */
    static String message() throws Exception {
        Dialogs dialog = waitFor(Dialogs.class);
        String text = ((Label) dialog.getChild(0)).getText();
        key(-5);
        Thread.sleep(300);
        sync();
        return text;
    }

    /** Draws the current form as the screen does and returns the colour (0xRRGGBB) of a pixel. */
    static int pixel(final int x, final int y) {
        final Application app = Application.getInstance();
        final Bitmap screen = Bitmap.create(app.getDisplayWidth(), app.getDisplayHeight(), -1);
        app.callSeriallyAndWait(new Runnable() {
            public void run() {
                app.getCurrent().paintScreen(screen.getGraphics());
            }
        });
        return screen.getPixels()[y * app.getDisplayWidth() + x] & 0xFFFFFF;
    }

    /** The URL of a file under the root "c". */
    static String url(String name) {
        return "file:///c/" + name;
    }

    static File file(String name) {
        return new File(new File(root, "c"), name);
    }

    /** A key pressed on the MIDlet's canvas. */
    static void key(int code) {
        Application.getInstance().getImageToolkit().keyPressed(code);
        sync();
    }
}
