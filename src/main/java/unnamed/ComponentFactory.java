/*
 * Builds the Tab shown for a list cell from its value, index and selection, or a placeholder Tab.
 */
package unnamed;

public interface ComponentFactory {
	Tab createComponent(ListView list, Object value, int index, boolean selected);

	Tab createPlaceholder();
}
