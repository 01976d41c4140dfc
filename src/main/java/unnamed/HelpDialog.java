/*
 * Shows help text in a dialog with a localized title and OK button.
 */
package unnamed;

/**
 * The help popup.
 */
public final class HelpDialog {
    private HelpDialog() {
    }

    public static void show(String text) {
        Dialogs.show(Strings.get("help"), text, Strings.get("ok"), null);
    }
}
