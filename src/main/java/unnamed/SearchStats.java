/*
 * Mutable counters for timing, bytes, memory and hit/miss totals.
 */
package unnamed;

public final class SearchStats {
    public long startNanos;
    public long endNanos;
    public long totalBytes;
    public long elapsedNanos;
    public long peakMemory;
    public int hitCount;
    public int missCount;
}
