package unnamed;

/**
 * A dialog: a form packed to its content over the form it was shown from, framed by its own
 * background painter. The static show blocks its caller until it is answered.
 */
public class Dialogs extends Form implements ResultListener {
    private Form behind;
    private String position = "Center";
    private boolean closed = true;
    private boolean answer;

    public Dialogs(String title) {
        super(title);
        getStyle().setBackground(this);
    }

    /**
     * Shows text with an ok and (when not null) a cancel command, and waits for the answer.
     * @return true when ok was chosen
     */
    public static boolean show(String title, String text, String ok, String cancel) {
        Dialogs dialog = new Dialogs(title);
        dialog.addComponent(new Label(text));
        dialog.backCommand = dialog.answer(ok, true);
        dialog.add(dialog.backCommand, 0);
        if (cancel != null) {
            dialog.backCommand = dialog.answer(cancel, false);
            dialog.add(dialog.backCommand, 1);
        }
        dialog.show("Center", true);
        return dialog.answer;
    }

    private Command answer(String label, final boolean value) {
        return new Command(label) {
            public void onAction(ActionEvent event) {
                answer = value;
                dispose();
            }
        };
    }

    /**
     * Shows the dialog at position ("Center" or "South"); a modal one returns only when it is
     * closed, and then gets its painter back.
     */
    public void show(String position, boolean modal) {
        this.position = position;
        closed = false;
        Form current = Application.getInstance().getCurrent();
        if (current != this) {
            behind = current;
        }
        super.show();
        if (modal) {
            Application.getInstance().invokeAndBlock(new InvokeTask(this, getStyle().painter, true));
        }
    }

    public void show() {
        show(position, false);
    }

    public final boolean isClosed() {
        return closed;
    }

    /** Closes the dialog and shows the form under it again. */
    public final void dispose() {
        closed = true;
        synchronized (Application.lock) {
            Application.lock.notifyAll();
        }
        if (behind != null) {
            behind.show();
        }
    }

    public void layoutContainer() {
        Application app = Application.getInstance();
        Canvas content = getPreferredSize(), title = getTitleComponent().getPreferredSize();
        int width = Math.min(Math.max(content.width, title.width), app.getDisplayWidth() - 8);
        int height = Math.min(content.height + title.height, app.getDisplayHeight() - 8);
        int y = "South".equals(position) ? app.getDisplayHeight() - height - 4 : (app.getDisplayHeight() - height) / 2;
        place((app.getDisplayWidth() - width) / 2, y, width, height);
    }

    void paintScreen(Graphics g) {
        if (behind != null) {
            behind.paintScreen(g);
        }
        super.paintScreen(g);
    }

    /** Paints the dialog's background and frame. */
    public void handleResult(Graphics g, Viewport area) {
        g.setColor(getStyle().rgb());
        g.fillRect(area.x, area.y, area.size.width, area.size.height);
        g.setColor(getTitleComponent().getStyle().rgb());
        g.drawRect(area.x, area.y - 1, area.size.width - 1, area.size.height, 2);
    }
}
