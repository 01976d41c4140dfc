package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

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

/**
 * Test helper: MicroEmulator in this JVM, with a temporary folder as the file root (root "c")
 * and record stores in memory. One emulator per JVM.
 */
final class Host {
    static File root;
    private static Common common;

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
        common.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "--appclassloader", "system", "unnamed.Context")),
                new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
        return common;
    }

    /** The URL of a file under the root "c". */
    static String url(String name) {
        return "file:///c/" + name;
    }

    static File file(String name) {
        return new File(new File(root, "c"), name);
    }

    static void key(int code) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
    }
}
