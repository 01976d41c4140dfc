/*
 * Holds the theme resource in static state and applies named themes from it to the platform.
 * loadTheme must run first, because the other lookups read the loaded resource.
 */
package unnamed;

import java.io.IOException;

public final class ThemeManager {
	private static ImageSource theme;
	private static String currentName = null;

	public static void loadTheme() {
		try {
			theme = ImageSource.load("/theme.res");
		} catch (IOException e) {
			// Only the message of the IOException is kept in the new exception.
			throw new IllegalStateException("can not load theme: " + e.getMessage());
		}
	}

	public static boolean isAvailable(String name) {
		// Before loadTheme has run, theme is null and this lookup throws NullPointerException.
		if(ThemeManager.theme.get(name) != null) {
			return true;
		} else {
			return false;
		}
	}

	public static void setTheme(String name) {
		if(isAvailable(name)) {
			Platform.instance().apply(theme.get(name));
			// The name is recorded only after the theme is applied, so an unknown name leaves
			// getCurrentName unchanged.
			currentName = name;
		} else {
			throw new IllegalStateException("theme [" + name + "] not available");
		}
	}

	public static String getCurrentName() {
		return currentName;
	}
}
