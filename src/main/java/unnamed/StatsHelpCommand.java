/*
 * Command that shows the localized stats_help text in a help dialog.
 */
package unnamed;

final class StatsHelpCommand extends Command {
    StatsHelpCommand(PreferencesDialog owner, String label) {
        super(label);
    }

    public final void onAction(ActionEvent evt) {
        HelpDialog.show(Strings.get("stats_help"));
    }
}
