package unnamed;

/**
 * Receives a result.
 */
public interface ResultListener {

    /**
     * @param source
     *            the object calling the method
     * @param r
     *            the result
     */
    void handleResult(Graphics source, Viewport r);
}
