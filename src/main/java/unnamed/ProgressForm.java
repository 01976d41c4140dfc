package unnamed;

/**
 * A screen with a progress bar that runs its work on a worker while the events go on; Cancel
 * asks the work to stop.
 */
abstract class ProgressForm extends Form implements ProgressListener, Runnable {
    private final ProgressBar bar = new ProgressBar();
    private int total = 1;
    private int done;
    private boolean cancelled;
    private Exception failure;

    ProgressForm(String title) {
        super(title);
        addComponent(bar);
        add(new Command(Strings.get("cancel")) {
            public void onAction(ActionEvent event) {
                cancelled = true;
            }
        }, 0);
    }

    /** The work; what it throws is returned by start. */
    abstract void work() throws Exception;

    public final void run() {
        try {
            work();
        } catch (Exception e) {
            failure = e;
        }
    }

    /** Shows this form and runs the work; returns what it threw, or null. */
    final Exception start() {
        show();
        Application.getInstance().invokeAndBlock(this);
        return failure;
    }

    public final void begin(int total, String textKey) {
        this.total = Math.max(1, total);
        done = 0;
        bar.text = Strings.get(textKey);
        bar.percent = 0;
        repaint();
    }

    public final void advance() {
        int percent = ++done * 100 / total;
        if (percent != bar.percent) {
            bar.percent = percent;
            repaint();
        }
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final void finish() {
        bar.percent = 100;
        repaint();
    }
}
