package unnamed;

public final class ShowPanelAction extends Command {
	private final Toolbar target;

	public ShowPanelAction(String label, Toolbar target) {
		super(label);
		this.target = target;
	}

	/**
	 * Shows the toolbar given at construction.
	 */
	public final void onAction(ActionEvent event) {
		this.target.showContents();
	}
}
