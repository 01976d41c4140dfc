package unnamed;

import java.util.Vector;

/**
 * The search screen of a database browser: the search field, and under it the results or the
 * empty view. Fire in the field searches with the options of the SearchOptionsPanel.
 */
public final class DocumentEditor extends Panel {
    private final EditorFrame editor;
    private final TextField searchField = new TextField();
    private final ListView resultList = new ListView();
    private final Label emptyView = new Label(Strings.get("search_none"));
    private final Vector results = new Vector();
    private final SearchOptionsPanel optionsPanel;
    private final SearchFieldListener searchListener = new SearchFieldListener(this);
    private String text = "";
    private Tab content;

    DocumentEditor(Context context, EditorFrame editor) {
        super(context, Strings.get("search"));
        this.editor = editor;
        searchField.addActionListener(searchListener);
        resultList.addActionListener(new SelectionHandler(this));
        optionsPanel = new SearchOptionsPanel(context, this, context.settings.searchOptions);
        setLayout(new BorderLayout());
        addComponent("North", searchField);
        setContent(emptyView);
        setFocused(searchField);
        context.commandLayout.layoutButtons(this, new Command[] {backCommand,
            new ShowPanelAction(Strings.get("searchoptions"), optionsPanel), new SearchHelpCommand(this, Strings.get("help"))},
            backCommand);
    }

    /** Shows the results list or the empty view under the field. */
    final void setContent(Tab view) {
        if (content != null) {
            removeComponent(content);
        }
        content = view;
        addComponent("Center", view);
        refresh();
    }

    protected final void onBack() {
        editor.show();
    }

    /** The options panel was closed: searches again with its options. */
    final void closeSearchOptions() {
        show();
        searchListener.onAction(new ActionEvent(optionsPanel));
    }

    static Engine getLoader(DocumentEditor ed) {
        return ed.editor.engine;
    }

    static Database getSource(DocumentEditor ed) {
        return ed.editor.database;
    }

    static Vector getResults(DocumentEditor ed) {
        return ed.results;
    }

    static void showResults(DocumentEditor ed, Vector found, Vector results) {
        results.removeAllElements();
        for (int i = 0; i < found.size(); i++) {
            results.addElement(found.elementAt(i));
        }
    }

    static ListView getResultList(DocumentEditor ed) {
        return ed.resultList;
    }

    static TextField getSearchField(DocumentEditor ed) {
        return ed.searchField;
    }

    static SearchOptionsPanel getOptionsPanel(DocumentEditor ed) {
        return ed.optionsPanel;
    }

    static Label getEmptyView(DocumentEditor ed) {
        return ed.emptyView;
    }

    static Context getContext(DocumentEditor ed) {
        return ed.context;
    }

    static ResultsModel emptyModel() {
        return new ResultsModel(new Vector());
    }

    static void setSearchText(DocumentEditor ed, String text) {
        ed.text = text;
    }

    /** Searches the text with the options, on a worker with progress. */
    static void search(final DocumentEditor ed, final LoadQuery options) {
        options.text = ed.text;
        new ProgressForm(Strings.get("search")) {
            void work() {
                new AsyncLoadTask(ed, options, this).run();
            }
        }.start();
        ed.show();
    }

    /** Opens a found entry over the browser, which shows it selected afterwards. */
    static void openItem(DocumentEditor ed, Entry entry) {
        ed.editor.select(entry);
        ed.editor.show();
        new CreateEntryDialog(ed.context, entry, true, ed.context.editable).show();
    }
}
