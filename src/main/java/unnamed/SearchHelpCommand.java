/*
 * Menu command whose action opens a help dialog with the search help text.
 */
package unnamed;

final class SearchHelpCommand extends Command
{
    SearchHelpCommand(DocumentEditor searchBox, String s)
    {
        super(s);
    }
    
    public final void onAction (ActionEvent ev)
    {
        HelpDialog.show(Strings.get("search_help"));
    }
}
