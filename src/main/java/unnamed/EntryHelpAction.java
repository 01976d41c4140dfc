package unnamed;

/**
 * Command that shows the entry help text.
 */
final class EntryHelpAction extends Command {
    EntryHelpAction(CreateEntryDialog dialog, String label) {
        super(label);
    }

    /**
     * Shows the same localized help text whatever the event.
     */
    public final void onAction(ActionEvent event) {
        HelpDialog.show(Strings.get("entry_help"));
    }
}
