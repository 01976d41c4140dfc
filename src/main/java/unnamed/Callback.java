/*
 * Receiver for a notice that work has finished and for single events.
 */
package unnamed;

public interface Callback {
	public void onFinish();
	public void onEvent(Event event);
}
