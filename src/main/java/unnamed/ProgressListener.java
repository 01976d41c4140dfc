package unnamed;

/**
 * Told of the progress of a long task: load, save or hash.
 */
public interface ProgressListener {
    /** A task of total steps starts; textKey names it in Strings ("pm_load", "pm_save", "pm_hash"). */
    void begin(int total, String textKey);

    void advance();

    boolean isCancelled();

    void finish();
}
