package unnamed;

/**
 * Listener for the search field.
 * <p><code>onAction</code>: stores the entered search text
 * and queues a <code>SearchSettingsSaver</code> with callSerially.
 *
 */
final class SearchFieldListener implements ActionHandler
{
    final DocumentEditor searchBox;

    SearchFieldListener(DocumentEditor searchBox)
    {
        this.searchBox = searchBox;
    }

    public final void onAction (ActionEvent ae)
    {
        // The text is stored before the saver is queued, so the saver sees the new value.
        DocumentEditor.setSearchText(searchBox, DocumentEditor.getSearchField(searchBox).getText());
        Application.getInstance().callSerially(new SearchSettingsSaver(this));
    }
}
