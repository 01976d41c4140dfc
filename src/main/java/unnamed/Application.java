package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The display and its event thread: serial calls, keys, commands and repaints all run on that
 * one thread, one after another.
 */
public final class Application implements Runnable {
    /** Waited on for finished tasks. */
    public static final Object lock = new Object();

    private static Application instance;

    private final ImageToolkit toolkit = new ImageToolkit();
    private final Display display;
    private final Vector queue = new Vector();
    private final Thread thread;
    private boolean repaintPending;
    private Form current;

    private Application(MIDlet midlet) {
        display = midlet != null ? Display.getDisplay(midlet) : null;
        toolkit.display = display;
        if (display != null) {
            display.setCurrent(toolkit);
        }
        thread = new Thread(this, "event");
        thread.start();
    }

    /** Starts the display of the MIDlet. */
    public static synchronized void init(MIDlet midlet) {
        instance = new Application(midlet);
    }

    /** The display; one without a MIDlet (images only) when init was not called. */
    public static synchronized Application getInstance() {
        if (instance == null) {
            instance = new Application(null);
        }
        return instance;
    }

    public final void run() {
        while (true) {
            step(0);
        }
    }

    /** Runs the next queued call, or draws when a repaint is due; waits up to timeout ms for work (0 = no limit). */
    private void step(long timeout) {
        Runnable next = null;
        synchronized (queue) {
            if (queue.isEmpty() && !repaintPending) {
                try {
                    queue.wait(timeout);
                } catch (InterruptedException e) {
                    // go on
                }
            }
            if (!queue.isEmpty()) {
                next = (Runnable) queue.elementAt(0);
                queue.removeElementAt(0);
            }
        }
        try {
            if (next != null) {
                next.run();
            } else if (repaintPending) {
                paint();
            }
        } catch (Exception e) {
            Logger.log("Event failed - " + e, 4);
            e.printStackTrace();
        }
    }

    private void paint() {
        repaintPending = false;
        Form form = current;
        if (form != null) {
            Renderer renderer = Platform.instance().getRenderer();
            if (renderer.layoutDirty) {
                renderer.layoutDirty = false;
                form.layoutContainer();
            }
            toolkit.render(form, null);
        }
    }

    public final boolean isEventThread() {
        return Thread.currentThread() == thread;
    }

    public final void callSerially(Runnable task) {
        synchronized (queue) {
            queue.addElement(task);
            queue.notify();
        }
    }

    /** Runs the task on the event thread and returns when it is done. */
    public final void callSeriallyAndWait(Runnable task) {
        if (isEventThread()) {
            task.run();
            return;
        }
        InvokeTask wrapper = new InvokeTask(task, 0);
        callSerially(wrapper);
        synchronized (lock) {
            while (!wrapper.isFinished()) {
                try {
                    lock.wait(50);
                } catch (InterruptedException e) {
                    // go on waiting
                }
            }
        }
    }

    /**
     * Runs the task on a worker and returns when it is done; on the event thread the events go on
     * being handled meanwhile, so a modal dialog can block its caller. A failure of the task is
     * thrown here.
     */
    public final void invokeAndBlock(Runnable task) {
        final InvokeTask wrapper = new InvokeTask(task, 1);
        if (isEventThread()) {
            InvokeTask.enqueue(new Runnable() {
                public void run() {
                    wrapper.run();
                    repaint();
                }
            });
            while (!wrapper.isFinished()) {
                step(40);
            }
        } else {
            wrapper.run();
        }
        if (wrapper.getFailure() != null) {
            throw wrapper.getFailure();
        }
    }

    /** Runs every queued call now. */
    public final void flushPending() {
        while (true) {
            Runnable next;
            synchronized (queue) {
                if (queue.isEmpty()) {
                    return;
                }
                next = (Runnable) queue.elementAt(0);
                queue.removeElementAt(0);
            }
            next.run();
        }
    }

    /**
     * Makes the form the current one; off the event thread this is queued, and blocking waits
     * for it.
     */
    public final void showForm(Form form, boolean blocking) {
        if (!isEventThread()) {
            InvokeTask task = new InvokeTask(form, null, false);
            if (blocking) {
                callSeriallyAndWait(task);
            } else {
                callSerially(task);
            }
            return;
        }
        Form old = current;
        if (old != null && old != form && old.transitionOut != null) {
            play(old.transitionOut, old, form);
        }
        current = form;
        toolkit.setCommands(form);
        form.layoutContainer();
        repaint();
    }

    /** Plays a transition from one component to another, drawing it over the current form. */
    final void play(BaseScreen transition, Tab from, Tab to) {
        transition.setComponents(from, to);
        transition.onShow();
        while (transition.advanceFrame()) {
            toolkit.render(current, transition);
        }
        transition.clearComponents();
    }

    public final Form getCurrent() {
        return current;
    }

    public final void repaint() {
        synchronized (queue) {
            repaintPending = true;
            queue.notify();
        }
    }

    /** Queues a command (when not null) or a key of the current form. */
    final void post(final Command command, final int keyCode, final int gameAction) {
        callSerially(new Runnable() {
            public void run() {
                Form form = current;
                if (form == null) {
                    return;
                }
                if (command != null) {
                    form.runCommand(command);
                } else {
                    form.keyEvent(keyCode, gameAction);
                }
            }
        });
    }

    public final int getDisplayWidth() {
        return toolkit.getWidth();
    }

    public final int getDisplayHeight() {
        return toolkit.getHeight();
    }

    public final int numColors() {
        return display != null ? display.numColors() : 1 << 24;
    }

    public final ImageToolkit getImageToolkit() {
        return toolkit;
    }
}
