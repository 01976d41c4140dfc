package unnamed;

/**
 * ListenerList.fireEvent calls one method per event, chosen by hasFocus.
 */
public interface StateListener {
	/** the component gained the focus
	 * @param e
	 */
	void focusGained(Tab e);
	
	/** the component lost the focus
	 * @param e
	 */
	void focusLost(Tab e);
}
