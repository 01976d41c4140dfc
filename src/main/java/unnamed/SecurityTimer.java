/*
 * Serves as a thread body that closes the database after a period with no user activity. run
 * checks every 15 seconds how long it has been since lastActivity. When the timeout is reached, a
 * pending markActivity restarts the period instead. stop ends the loop without closing anything.
 */
package unnamed;

public final class SecurityTimer implements java.lang.Runnable {
	
	private Context context;
    private Database database;
    private long timeoutMillis;
    /**
     * Volatile because markActivity and stop are called from other threads than run.
     */
    private volatile boolean activityFlag = false;
    private DateTime lastActivity;
    private volatile boolean stopped = false;
    public static final int[] timeoutValues=
        new int[]{-1, 1, 2, 5, 10, 15, 30, 60};
    /** Create a new instance. */
    public SecurityTimer(Context context, Database database,
                         long timeoutMillis) {
        this.context = context;
        this.database = database;
        this.timeoutMillis = timeoutMillis;
    }
    public void run() {
        lastActivity = DateTime.now();
        while (stopped == false) {
            long diff = DateTime.now().difference(lastActivity);
            if(diff >= timeoutMillis) {
                // Activity is only checked once the timeout has elapsed, so one mark anywhere in
                // the period restarts it in full.
                if(activityFlag) {
                    activityFlag = false;
                    lastActivity = DateTime.now();
                } else break;
            }
            try {
                // The 15-second poll means closing can happen up to 15 seconds after the timeout,
                // e.g. between 60 and 75 seconds for 60000.
                Thread.sleep(15000);
            } catch (InterruptedException ex) {
            }
        }
        // Reached after a stop or a timeout; only a timeout closes the database and alerts the
        // user.
        if(stopped == false) {
            database.close();
            Logger.log("Security timeout: database closed!", 1);
            Application.getInstance().callSerially(new TimeoutAlert(this));
        }
        // Cleared only if the context still refers to this timer, so a newer timer is not dropped.
        if(context.securityTimer == this) context.securityTimer = null;
    }
    /**
     * Records user activity so that the timeout starts over.
     */
    public void markActivity() {
        activityFlag = true;
    }
    /** Stop the timer. */
    public void stop() {
        stopped = true;
    }

    static Context getContext(SecurityTimer timer) {
        return timer.context;
    }
}
