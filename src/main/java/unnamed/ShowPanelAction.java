package unnamed;

public final class ShowPanelAction extends Command {
	private final Form target;

	public ShowPanelAction(String label, Form target) {
		super(label);
		this.target = target;
	}

	/**
	 * Shows the form given at construction.
	 */
	public final void onAction(ActionEvent event) {
		this.target.show();
	}
}
