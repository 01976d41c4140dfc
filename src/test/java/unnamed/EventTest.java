/*
 * Checks how ListenerList delivers events, how InvokeTask behaves in each mode, and how
 * invokeAndBlock keeps the event queue running. Every test shares the app from
 * Application.getInstance(). Most hand work to its event thread, named "event", and then check
 * which thread ran each callback and in what order.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 27: ListenerList dispatch on and off the event thread, and InvokeTask's modes. */
public class EventTest {
    static Application app;

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        app = Application.getInstance();
    }

    @Test
    public void listenerListDeliversOnTheEventThread() throws Exception {
        final ListenerList list = new ListenerList();
        final Vector seen = new Vector();
        list.addListener(new ActionHandler() {
            public void onAction(ActionEvent event) {
                seen.addElement(Thread.currentThread().getName() + " " + event.source);
            }
        });
        // A dispatch from the test thread is also delivered on the event thread, as is one made on
        // it.
        list.dispatch(new ActionEvent("off"));
        app.callSeriallyAndWait(new Runnable() {
            public void run() {
                list.dispatch(new ActionEvent("on"));
            }
        });
        assertEquals("[event off, event on]", seen.toString());
        // The snapshot is null again after dispatching.
        assertNull(list.snapshot);
        ListenerList focus = new ListenerList();
        focus.addListener(new StateListener() {
            public void focusGained(Tab e) {
                seen.addElement("gained");
            }

            public void focusLost(Tab e) {
                seen.addElement("lost");
            }
        });
        Tab tab = new Tab();
        focus.fireEvent(tab);
        tab.focused = true;
        focus.fireEvent(tab);
        // An unfocused tab fires focusLost and a focused one fires focusGained; both follow the
        // two action events at positions 0 and 1.
        assertEquals("lost", seen.elementAt(2));
        assertEquals("gained", seen.elementAt(3));
        list.snapshot = new NamedEventListener[] {new NamedEventListener() {
            public void handleEvent(String name, EventSource source) {
                seen.addElement(name);
            }
        }};
        // The snapshot and pending event are set by hand, so the dispatcher alone must deliver
        // them as a named event.
        list.pendingEvent = new Object[] {"named", null};
        app.callSeriallyAndWait(list.dispatcher);
        assertEquals("named", seen.lastElement());
        // Delivery clears the pending event.
        assertNull(list.pendingEvent);
        try {
            // Run again off the event thread, with nothing pending, the dispatcher throws
            // IllegalStateException.
            list.dispatcher.run();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void twoThreadsDispatchingOnOneListEachDeliverTheirOwnEvent() throws Exception {
        final ListenerList list = new ListenerList();
        final Vector seen = new Vector();
        list.addListener(new ActionHandler() {
            public void onAction(ActionEvent event) {
                seen.addElement(event.source);
            }
        });
        final CountDownLatch hold = new CountDownLatch(1);
        // Blocks the event thread on the latch, so both dispatches wait on it at the same time.
        app.callSerially(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                // let go
            }
        });
        Thread a = new Thread(() -> list.dispatch(new ActionEvent("a")));
        Thread b = new Thread(() -> list.dispatch(new ActionEvent("b")));
        a.start();
        b.start();
        // Gives both threads time to queue their events before the latch is released.
        Thread.sleep(200);
        hold.countDown();
        a.join(2000);
        b.join(2000);
        assertEquals(2, seen.size());
        // Each thread's own event is delivered once, and neither is lost or doubled.
        assertTrue(seen.toString(), seen.contains("a") && seen.contains("b"));
    }

    @Test
    public void invokeTaskModes() throws Exception {
        final Vector ran = new Vector();
        Runnable add = new Runnable() {
            public void run() {
                ran.addElement(Thread.currentThread().getName());
            }
        };
        InvokeTask notifying = new InvokeTask(add, 0);
        notifying.run();
        // Mode 0 runs the task on the caller's thread, here "main", and marks it finished.
        assertTrue(notifying.isFinished());
        InvokeTask failing = new InvokeTask(new Runnable() {
            public void run() {
                throw new IllegalArgumentException("kept");
            }
        }, 1);
        failing.run();
        // Mode 1 catches what the task throws and keeps it.
        assertEquals("kept", failing.getFailure().getMessage());
        final InvokeTask flushing = new InvokeTask(null, 3);
        app.callSeriallyAndWait(new Runnable() {
            public void run() {
                app.callSerially(new Runnable() {
                    public void run() {
                        ran.addElement("queued");
                    }
                });
                // Mode 3 with no task, run on the event thread, lets the event queued just before
                // run first: "queued" comes before "flushed".
                flushing.run();
                ran.addElement("flushed");
            }
        });
        assertEquals("[main, queued, flushed]", ran.toString());
        InvokeTask later = new InvokeTask(add, 0);
        // Mode 2 wraps another task and blocks until that task has run.
        Thread waitingForLater = new Thread(new InvokeTask(later, 2));
        waitingForLater.start();
        Thread.sleep(50);
        assertTrue(waitingForLater.isAlive());
        later.run();
        waitingForLater.join(2000);
        assertFalse(waitingForLater.isAlive());
        // later.run added one more "main"; removing it leaves three, so the wait below ends when
        // the enqueued task adds a fourth.
        ran.removeElementAt(ran.size() - 1);
        InvokeTask.enqueue(add);
        for (int i = 0; i < 50 && ran.size() < 4; i++) {
            Thread.sleep(20);
        }
        // The enqueued task runs on a thread whose name starts with "invokeAndBlock".
        assertTrue(ran.lastElement().toString().startsWith("invokeAndBlock"));
        Dialogs dialog = new Dialogs("wait");
        ResultListener painter = dialog.getStyle().painter;
        // The painter is cleared here, and the waiting task is given the old one.
        dialog.getStyle().setBackground((ResultListener) null);
        final InvokeTask waiting = new InvokeTask(dialog, painter, true);
        dialog.show("Center", false);
        Thread waiter = new Thread(waiting);
        waiter.start();
        Thread.sleep(100);
        // The task waits while the dialog shows; dispose lets it finish.
        assertFalse(waiting.isFinished());
        dialog.dispose();
        waiter.join(2000);
        assertTrue(waiting.isFinished());
        // Once the dialog is gone, the saved painter is back on the dialog's style.
        assertSame(painter, dialog.getStyle().painter);
    }

    @Test
    public void invokeAndBlockKeepsTheEventsGoing() throws Exception {
        final Vector order = new Vector();
        app.callSeriallyAndWait(new Runnable() {
            public void run() {
                // invokeAndBlock is called on the event thread, and the task's own
                // callSeriallyAndWait must still be served. The event inside the task therefore
                // comes first, then the task, then "after".
                app.invokeAndBlock(new Runnable() {
                    public void run() {
                        app.callSeriallyAndWait(new Runnable() {
                            public void run() {
                                order.addElement("event during the task");
                            }
                        });
                        order.addElement("task");
                    }
                });
                order.addElement("after");
            }
        });
        assertEquals("[event during the task, task, after]", order.toString());
    }
}
