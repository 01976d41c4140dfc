/*
 * Shows a form for a LoadQuery: a numeric maximum-results field, a backup check box and five check
 * boxes that choose which fields to search. Each control is initialised from the options passed
 * in. getOptions builds a new LoadQuery from the controls' current state instead of changing the
 * one it was given. The back action hands control to the editor through closeSearchOptions.
 */
package unnamed;

import static javax.microedition.lcdui.TextField.NUMERIC;

/**
 * Panel for setting various search options.
 */
public final class SearchOptionsPanel extends Panel {
    
    /**
     * Receives onBack so it can close this panel.
     */
    private final DocumentEditor editor;
    
    private Label maxResultsLabel;
    private TextField maxResultsField;
    private CheckBox backupBox;
    private Label fieldsLabel;
    private CheckBox usernameBox;
    private CheckBox titleBox;
    private CheckBox urlBox;
    private CheckBox notesBox;
    private CheckBox attachmentBox;

    /**
     * options is read only here, so later changes to that object do not reach the controls.
     */
    public SearchOptionsPanel(final Context context, final DocumentEditor editor, final LoadQuery options) {
        super(context, Strings.get("searchoptions"));

        /*
         * keep references
         */
        this.editor = editor;
        
        /*
         * configure formatting
         */
        setLayout(new Padding(2));
        setFocusable(true);
        
        /*
         * configure toolbar
         */
        context.commandLayout.layoutButtons(this, new Command[] { backCommand, new HelpCommand(this, Strings.get("help")) }, backCommand);
        
        /*
         * maximum results
         */
        maxResultsLabel = new Label(Strings.get("searchoptions_maxresults"));
        addComponent(maxResultsLabel);
        // The numeric constraint limits typed input, but the text is still parsed and capped in
        // parseMaxResults.
        maxResultsField = new TextField(""+options.maxResults);
        maxResultsField.setConstraint(NUMERIC);
        addComponent(maxResultsField);
        
        /*
         * backup
         */
        backupBox = new CheckBox(Strings.get("searchoptions_backup"));
        backupBox.setChecked(options.backup);
        addComponent(backupBox);

        /*
         * fields
         */
        fieldsLabel = new Label(Strings.get("searchoptions_fields"));
        addComponent(fieldsLabel);
        
        /*
         * username field
         */
        usernameBox = new CheckBox(Strings.get("searchoptions_username"));
        usernameBox.setChecked(options.username);
        addComponent(usernameBox);
        
        /*
         * title field
         */
        titleBox = new CheckBox(Strings.get("searchoptions_title"));
        titleBox.setChecked(options.title);
        addComponent(titleBox);
        
        /*
         * url field
         */
        urlBox = new CheckBox(Strings.get("searchoptions_url"));
        urlBox.setChecked(options.url);
        addComponent(urlBox);
        
        /*
         * notes field
         */
        notesBox = new CheckBox(Strings.get("searchoptions_notes"));
        notesBox.setChecked(options.notes);
        addComponent(notesBox);
        
        /*
         * attachment field
         */
        attachmentBox = new CheckBox(Strings.get("searchoptions_attachment"));
        attachmentBox.setChecked(options.attachment);
        addComponent(attachmentBox);
    }
    
    /**
     * Closing is left to the editor, which decides what is shown next.
     */
    protected final void onBack() {
        editor.closeSearchOptions();
    }
    
    /**
     * Returns a fresh object on each call. Reading maxResults can rewrite the field's text as a
     * side effect.
     */
    public final LoadQuery getOptions() {
        LoadQuery options = new LoadQuery();
        options.maxResults = parseMaxResults();
        options.backup = backupBox.checked;
        options.username = usernameBox.checked;
        options.title = titleBox.checked;
        options.url = urlBox.checked;
        options.notes = notesBox.checked;
        options.attachment = attachmentBox.checked;
        
        return options;
    }
    
    private int parseMaxResults() {
        try {
            // Values above 200 are capped and values at or below 200 pass through unchanged. For
            // example, "350" gives 200 and "120" gives 120.
            int maxResults = Integer.parseInt(maxResultsField.getText());
            return (maxResults <= 200 ? maxResults : 200);
        } catch (NumberFormatException e) {
            // Unparsable text, such as an empty field, is replaced with 50 so the display matches
            // the value returned.
            maxResultsField.setText("50");
            
            return 50;
        }
    }
    
}
