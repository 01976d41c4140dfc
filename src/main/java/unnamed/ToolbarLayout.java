/*
 * Refills a toolbar with commands in array order, skipping null entries, and always puts
 * lastCommand at the end. init only marks the renderer's layout as dirty.
 */
package unnamed;

public class ToolbarLayout {
	public void init() {
		Renderer renderer = Platform.instance().getRenderer();
		renderer.layoutDirty = true;
	}

	public void layoutButtons(Form toolbar, Command[] commands, Command lastCommand) {
		toolbar.clear();
		int index = 0;

		for(int i = 0; i < commands.length; ++i) {
			if(commands[i] != null && commands[i] != lastCommand) {
				toolbar.add(commands[i], index++);
			}
		}

		// lastCommand is appended even when it is not in the array; with [A, null, B, C] and
		// lastCommand B the order is A, C, B.
		if(lastCommand != null) {
			toolbar.add(lastCommand, index);
		}

	}
}
