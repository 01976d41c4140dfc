package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The bridge to the host: the lcdui image operations that Bitmap uses, and the one lcdui Canvas
 * that shows the current form. The event thread draws the form into a buffer that paint copies;
 * keys and the soft key commands go to the event thread.
 */
public final class ImageToolkit extends javax.microedition.lcdui.Canvas implements CommandListener {
    private static final int ANCHOR = javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT;

    private Image buffer;
    Hashtable commands = new Hashtable();
    /** The host's display, which runs the changes of the commands; none without a MIDlet. */
    Display display;

    ImageToolkit() {
        setCommandListener(this);
    }

    public final Object createRgbImage(int[] pixels, int width, int height) {
        return Image.createRGBImage(pixels, width, height, true);
    }

    /** A mutable image filled with the colour fill. */
    public final Object createImage(int width, int height, int fill) {
        Image image = Image.createImage(width, height);
        javax.microedition.lcdui.Graphics g = image.getGraphics();
        g.setColor(fill & 0xFFFFFF);
        g.fillRect(0, 0, width, height);
        return image;
    }

    public final Object loadImage(String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            throw new IllegalArgumentException("can not load image " + name + ": " + e.getMessage());
        }
    }

    public final Object readImage(InputStream stream) {
        try {
            return Image.createImage(stream);
        } catch (IOException e) {
            throw new IllegalArgumentException("can not read image: " + e.getMessage());
        }
    }

    public final Object decodeImage(byte[] data, int offset, int length) {
        return Image.createImage(data, offset, length);
    }

    public final Object getGraphics(Object image) {
        return ((Image) image).getGraphics();
    }

    public final int getWidth(Object image) {
        return ((Image) image).getWidth();
    }

    public final int getHeight(Object image) {
        return ((Image) image).getHeight();
    }

    public final void getRGB(Object image, int[] data, int offset, int x, int y, int width, int height) {
        ((Image) image).getRGB(data, offset, width, x, y, width, height);
    }

    /** A copy of the image at the new size, nearest pixel. */
    public final Object resize(Object image, int width, int height) {
        int w = getWidth(image), h = getHeight(image);
        int[] from = new int[w * h];
        getRGB(image, from, 0, 0, 0, w, h);
        int[] to = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                to[y * width + x] = from[(y * h / height) * w + x * w / width];
            }
        }
        return createRgbImage(to, width, height);
    }

    /** Right angles are drawn by the host (drawRotated), so only the rest is rotated here. */
    public final boolean supportsRightAngleRotation() {
        return true;
    }

    /** A copy rotated clockwise about its centre; the new image holds all of it, the rest transparent. */
    public final Object rotate(Object image, int degrees) {
        int w = getWidth(image), h = getHeight(image);
        double angle = Math.toRadians(degrees), cos = Math.cos(angle), sin = Math.sin(angle);
        int width = (int) Math.round(Math.abs(w * cos) + Math.abs(h * sin));
        int height = (int) Math.round(Math.abs(w * sin) + Math.abs(h * cos));
        int[] from = new int[w * h];
        getRGB(image, from, 0, 0, 0, w, h);
        int[] to = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double dx = x + 0.5 - width / 2.0, dy = y + 0.5 - height / 2.0;
                int sx = (int) Math.floor(dx * cos + dy * sin + w / 2.0);
                int sy = (int) Math.floor(-dx * sin + dy * cos + h / 2.0);
                if (sx >= 0 && sy >= 0 && sx < w && sy < h) {
                    to[y * width + x] = from[sy * w + sx];
                }
            }
        }
        return createRgbImage(to, width, height);
    }

    public final void drawImage(Object graphics, Object image, int x, int y) {
        ((javax.microedition.lcdui.Graphics) graphics).drawImage((Image) image, x, y, ANCHOR);
    }

    /** Draws the image turned clockwise by a right angle. */
    public final void drawRotated(Object graphics, Object image, int x, int y, int degrees) {
        int transform = degrees == 90 ? Sprite.TRANS_ROT90 : degrees == 180 ? Sprite.TRANS_ROT180
                : degrees == 270 ? Sprite.TRANS_ROT270 : Sprite.TRANS_NONE;
        Image i = (Image) image;
        ((javax.microedition.lcdui.Graphics) graphics).drawRegion(i, 0, 0, i.getWidth(), i.getHeight(), transform, x, y, ANCHOR);
    }

    /** Draws the form, and a transition over it, into the buffer; called on the event thread. */
    final void render(Form form, Renderable transition) {
        synchronized (this) {
            if (buffer == null || buffer.getWidth() != getWidth() || buffer.getHeight() != getHeight()) {
                buffer = Image.createImage(getWidth(), getHeight());
            }
            Graphics g = new Graphics(buffer.getGraphics());
            if (form != null) {
                form.paintScreen(g);
            }
            if (transition != null) {
                transition.draw(g);
            }
        }
        repaint();
    }

    protected final synchronized void paint(javax.microedition.lcdui.Graphics g) {
        if (buffer != null) {
            g.drawImage(buffer, 0, 0, ANCHOR);
        }
    }

    /**
     * The form's commands become this canvas's commands, so the host puts them on the soft keys.
     * The host's thread makes the change, as it reads them there too.
     */
    final void setCommands(Form form) {
        final Vector list = new Vector();
        for (int i = 0; i < form.commands.size(); i++) {
            list.addElement(form.commands.elementAt(i));
        }
        final Command back = form.backCommand;
        Runnable change = new Runnable() {
            public void run() {
                java.util.Enumeration old = commands.keys();
                while (old.hasMoreElements()) {
                    removeCommand((javax.microedition.lcdui.Command) old.nextElement());
                }
                commands = new Hashtable();
                for (int i = 0; i < list.size(); i++) {
                    Command command = (Command) list.elementAt(i);
                    javax.microedition.lcdui.Command c = new javax.microedition.lcdui.Command(command.getLabel(),
                            command == back ? javax.microedition.lcdui.Command.BACK
                                    : javax.microedition.lcdui.Command.SCREEN, i + 1);
                    commands.put(c, command);
                    addCommand(c);
                }
            }
        };
        if (display != null) {
            display.callSerially(change);
        } else {
            change.run();
        }
    }

    public final void commandAction(javax.microedition.lcdui.Command c, Displayable d) {
        Command command = (Command) commands.get(c);
        if (command != null) {
            Application.getInstance().post(command, 0, 0);
        }
    }

    protected final void keyPressed(int keyCode) {
        int gameAction = 0;
        try {
            gameAction = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            // not a key with a game action
        }
        Application.getInstance().post(null, keyCode, gameAction);
    }

    protected final void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    protected final void sizeChanged(int width, int height) {
        Platform.instance().getRenderer().layoutDirty = true;
        Application.getInstance().repaint();
    }
}
