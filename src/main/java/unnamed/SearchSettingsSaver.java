/*
 * Runs a search with the options panel's current options and shows either the result list or the
 * empty view. It then stores those options if the settings are persistent.
 */
package unnamed;

import java.io.IOException;

final class SearchSettingsSaver implements Runnable {
    private final SearchFieldListener listener;

    SearchSettingsSaver(SearchFieldListener listener) {
        this.listener = listener;
    }

    public final void run() {
        DocumentEditor.search(this.listener.searchBox, DocumentEditor.getOptionsPanel(this.listener.searchBox).getOptions());

        // Non-empty results get a new model with the first row selected; otherwise the list gets
        // the empty model.
        if (DocumentEditor.getResults(this.listener.searchBox).size() > 0) {
            DocumentEditor.getResultList(this.listener.searchBox).setModel(new ResultsModel(DocumentEditor.getResults(this.listener.searchBox)));
            DocumentEditor.getResultList(this.listener.searchBox).setSelectedIndex(0);
            this.listener.searchBox.setContent(DocumentEditor.getResultList(this.listener.searchBox));
        } else {
            DocumentEditor.getResultList(this.listener.searchBox).setModel(DocumentEditor.emptyModel());
            this.listener.searchBox.setContent(DocumentEditor.getEmptyView(this.listener.searchBox));
        }

        Settings settings = DocumentEditor.getContext(this.listener.searchBox).settings;
        // A write failure is only logged at level 4, so the search results stay on screen.
        try {
            if (settings.isPersistent()) settings.store(DocumentEditor.getOptionsPanel(this.listener.searchBox).getOptions());
        } catch (IOException ex) {
            Logger.log("Could not write search option settings - " + ex.toString(), 4);
        }
    }
}
