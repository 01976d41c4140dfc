package unnamed;

/**
 * ListenerList.fireEvent calls one method per event, chosen by isSuccess.
 */
public interface StateListener {
	/** success, event occured
	 * @param e
	 */
	void onSuccess(Tab e);
	
	/** failure, event occured
	 * @param e
	 */
	void onFailure(Tab e);
}
