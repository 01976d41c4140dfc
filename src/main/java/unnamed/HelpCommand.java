package unnamed;

/**
 * Shows the help of a screen: the text of the key "<class name>_help".
 */
final class HelpCommand extends Command {
    private final String key;

    HelpCommand(Panel owner, String label) {
        super(label);
        String name = owner.getClass().getName();
        key = name.substring(name.lastIndexOf('.') + 1) + "_help";
    }

    public final void onAction(ActionEvent event) {
        HelpDialog.show(Strings.get(key));
    }
}
