package unnamed;

import java.io.IOException;

final class SearchSettingsSaver implements Runnable {
    private final SearchFieldListener listener;

    SearchSettingsSaver(SearchFieldListener listener) {
        this.listener = listener;
    }

    public final void run() {
        // The options field value is applied before the result view is rebuilt.
        SearchForm.setOptions(this.listener.searchBox, SearchForm.getOptionsField(this.listener.searchBox).getValue());

        // With results, the list is shown with the first item selected. Without results, an empty
        // model and the empty view replace it.
        if (SearchForm.getResults(this.listener.searchBox).size() > 0) {
            SearchForm.getResultList(this.listener.searchBox).setModel(new ResultsModel(SearchForm.getResults(this.listener.searchBox)));
            SearchForm.getResultList(this.listener.searchBox).setSelectedIndex(0);
            this.listener.searchBox.setContent(SearchForm.getResultList(this.listener.searchBox));
        } else {
            SearchForm.getResultList(this.listener.searchBox).setModel(SearchForm.emptyModel());
            this.listener.searchBox.setContent(SearchForm.getEmptyView(this.listener.searchBox));
        }

        Settings settings = SearchForm.getApplication(this.listener.searchBox).settings;
        // Stores only when settings are persistent. A write failure is logged at level 4 and
        // leaves the updated view in place.
        try {
            if (settings.isPersistent()) settings.store(SearchForm.getOptionsField(this.listener.searchBox).getValue());
        } catch (IOException ex) {
            Logger.log("Could not write search option settings - " + ex.toString(), 4);
        }
    }
}
