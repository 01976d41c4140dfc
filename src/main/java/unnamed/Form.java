package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import static javax.microedition.lcdui.Canvas.DOWN;
import static javax.microedition.lcdui.Canvas.FIRE;
import static javax.microedition.lcdui.Canvas.UP;

/**
 * A screen: a title bar over its content, the commands for the soft keys, the focused component
 * (Up and Down move the focus, other keys go to it first), and game-key listeners. Fire that the
 * focused component does not use runs the last command, the default one.
 */
public class Form extends Container {
    private final Label titleComponent;
    final Vector commands = new Vector();
    /** The command the back key runs; shown as the host's back command. */
    public Command backCommand;
    private Tab focused;
    private boolean cyclicFocus = true;
    BaseScreen transitionOut;
    private final ListenerList commandListeners = new ListenerList();
    private final Hashtable gameKeys = new Hashtable();

    public Form(String title) {
        titleComponent = new Label(title);
        titleComponent.getStyle().apply(Platform.instance().theme().style("title"), false);
        setScrollable(true);
    }

    public final Label getTitleComponent() {
        return titleComponent;
    }

    /** Removes all commands. */
    public final void clear() {
        commands.removeAllElements();
        commandsChanged();
    }

    public final void add(Command command, int index) {
        commands.insertElementAt(command, Math.min(index, commands.size()));
        commandsChanged();
    }

    private void commandsChanged() {
        if (Application.getInstance().getCurrent() == this) {
            Application.getInstance().getImageToolkit().setCommands(this);
        }
    }

    /** Calls the listener when the game key (a Canvas game action, such as FIRE) is pressed. */
    public final void add(int gameAction, ActionHandler listener) {
        gameKeys.put(new Integer(gameAction), listener);
    }

    /** Told after each command of this form has run. */
    public final void addCommandListener(ActionHandler listener) {
        commandListeners.addListener(listener);
    }

    public final void setFocused(Tab component) {
        if (focused == component) {
            return;
        }
        Tab old = focused;
        if (old != null) {
            old.focusChanged(false);
            if (focused != old) {
                return;
            }
        }
        focused = component;
        if (component != null) {
            component.focusChanged(true);
            scrollTo(component);
        }
        repaint();
    }

    public final Tab getFocused() {
        return focused;
    }

    /** Whether moving the focus past the last component goes on at the first. */
    public final void setCyclicFocus(boolean cyclic) {
        cyclicFocus = cyclic;
    }

    /** The transition played when another form replaces this one. */
    public final void setTransitionOut(BaseScreen transition) {
        transitionOut = transition;
    }

    /** Shows the form, focusing its first focusable component when none has the focus. */
    public void show() {
        if (focused == null) {
            Vector all = new Vector();
            collectFocusable(this, all);
            setFocused(all.isEmpty() ? null : (Tab) all.elementAt(0));
        }
        Application.getInstance().showForm(this, false);
    }

    /** Lays the form out again and draws it. */
    void refresh() {
        layoutContainer();
        repaint();
    }

    /** Runs a command of this form, after the focused field took its edits. */
    final void runCommand(Command command) {
        if (focused instanceof TextField) {
            ((TextField) focused).commit();
        }
        ActionEvent event = new ActionEvent(command);
        command.onAction(event);
        commandListeners.dispatch(event);
    }

    void keyEvent(int keyCode, int gameAction) {
        ActionHandler listener = (ActionHandler) gameKeys.get(new Integer(gameAction));
        if (listener != null) {
            listener.onAction(new ActionEvent(this));
        } else if (focused != null && focused.keyPressed(keyCode, gameAction)) {
            scrollTo(focused);
        } else if (gameAction == UP || gameAction == DOWN) {
            moveFocus(gameAction == DOWN ? 1 : -1);
        } else if (keyCode == -8 && backCommand != null) {
            runCommand(backCommand);
        } else if (gameAction == FIRE && commands.size() > 0) {
            runCommand((Command) commands.lastElement());
        }
        repaint();
    }

    private void moveFocus(int step) {
        Vector all = new Vector();
        collectFocusable(this, all);
        int next = focused == null ? (step > 0 ? 0 : all.size() - 1) : all.indexOf(focused) + step;
        if ((next < 0 || next >= all.size()) && cyclicFocus && all.size() > 0) {
            next = (next + all.size()) % all.size();
        }
        if (next < 0 || next >= all.size()) {
            int bottom = 0;
            for (int i = 0; i < children.size(); i++) {
                bottom = Math.max(bottom, getChild(i).getY() + getChild(i).getHeight());
            }
            int max = Math.max(0, bottom - getHeight());
            scrollY = Math.max(0, Math.min(max, scrollY + step * getHeight() / 2));
        } else {
            setFocused((Tab) all.elementAt(next));
        }
    }

    private static void collectFocusable(Container panel, Vector all) {
        for (int i = 0; i < panel.children.size(); i++) {
            Tab child = panel.getChild(i);
            if (child.isFocusable()) {
                all.addElement(child);
            }
            if (child instanceof Container) {
                collectFocusable((Container) child, all);
            }
        }
    }

    /** Scrolls the scrollable panels around the component so that it shows. */
    private static void scrollTo(Tab component) {
        int y = component.getY(), height = component.getHeight();
        for (Container p = component.parent; p != null; p = p.parent) {
            if (p.scrollable) {
                if (y + height - p.scrollY > p.getHeight()) {
                    p.scrollY = y + height - p.getHeight();
                }
                if (y < p.scrollY) {
                    p.scrollY = y;
                }
            }
            y += p.getY() - p.scrollY;
        }
    }

    public void layoutContainer() {
        Application app = Application.getInstance();
        place(0, 0, app.getDisplayWidth(), app.getDisplayHeight());
    }

    /** Puts the title bar and under it the content in the area, and lays the content out. */
    final void place(int x, int y, int width, int height) {
        int titleHeight = titleComponent.getPreferredSize().height;
        titleComponent.setX(x);
        titleComponent.setY(y);
        titleComponent.setSize(new Canvas(width, titleHeight));
        setX(x);
        setY(y + titleHeight);
        setSize(new Canvas(width, height - titleHeight));
        super.layoutContainer();
        if (focused != null) {
            scrollTo(focused);
        }
    }

    /** Draws the whole screen. */
    void paintScreen(Graphics g) {
        titleComponent.paintComponent(g);
        paintComponent(g);
    }
}
