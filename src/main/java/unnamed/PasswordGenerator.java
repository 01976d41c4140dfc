/*
 * Password generator screen that is kept as a single shared instance. getInstance builds the panel
 * and its PasswordFactory once, then on each call binds the caller's dialog and runs refresh.
 * refresh checks the options, clamps the length, and fills the result list with ten new passwords.
 * The panel needs its generator before refresh runs, so it has to be reached through getInstance.
 * Back returns to whichever dialog was bound last.
 */
package unnamed;

import java.util.Vector;

/**
 * Password Generator panel
 * 
 */
public final class PasswordGenerator extends Panel
{
    // Parent dialog
    CreateEntryDialog dialog;
    
    // Top panel        
    private Container optionsPanel;
    private TextField lengthField;
    private CheckBox lowerCheck;
    private CheckBox upperCheck;
    private CheckBox digitCheck;
    private CheckBox symbolCheck;

    // Result panel
    ListView resultList;

    private PasswordFactory generator;
    private static PasswordGenerator instance;
    
    public static synchronized PasswordGenerator getInstance (Context context, CreateEntryDialog dialog)
    {
        if (instance == null)
        {
            instance = new PasswordGenerator(context);
            // The generator is set here rather than in the constructor, using the storage's random
            // source. The constructor never calls refresh, so nothing uses the generator before
            // this line.
            instance.generator = new PasswordFactory(context.core.getStorage().getRandom());
        }

        // Each call replaces the dialog, so onBack returns to the dialog of the most recent caller
        // and not the first one.
        instance.dialog = dialog;
        // The panel is shared, so each reopen makes a new list and does not show passwords from an
        // earlier visit.
        instance.refresh();
        return instance;
    }
    
    private PasswordGenerator (final Context context)
    {
        super(context, Strings.get("passgen"));
        setLayout(new BorderLayout());
        setScrollable(false);
        context.commandLayout.layoutButtons(this, 
                new Command[] { backCommand, new HelpCommand(this, Strings.get("help")) },
                backCommand);

        // Build top options panel

        if (optionsPanel == null)
        {
            optionsPanel = new Container();
            optionsPanel.setLayout(new Padding(2));
            optionsPanel.setScrollable(false);

            Container p1 = new Container();
            p1.setLayout(new LayoutConstraints(1, 2));
            p1.addComponent(new Label(Strings.get("passgen_length")));
            // The starting value "10" is the same default that getLength falls back to for
            // unparseable input.
            lengthField = new TextField("10");
            lengthField.addChangeListener(new LengthListener(this));
            p1.addComponent(lengthField);
            optionsPanel.addComponent(p1);

            Container p2 = new Container();
            p2.setLayout(new LayoutConstraints(1, 4));
            lowerCheck = new CheckBox("a-z");
            lowerCheck.setChecked(true);
            lowerCheck.addActionListener(new LengthListener(this));
            p2.addComponent(lowerCheck);
            upperCheck = new CheckBox("A-Z");
            upperCheck.setChecked(true);
            upperCheck.addActionListener(new LengthListener(this));
            p2.addComponent(upperCheck);
            digitCheck = new CheckBox("1-9");
            digitCheck.setChecked(true);
            digitCheck.addActionListener(new LengthListener(this));
            p2.addComponent(digitCheck);
            symbolCheck = new CheckBox("!#$");
            symbolCheck.setChecked(true);
            symbolCheck.addActionListener(new LengthListener(this));
            p2.addComponent(symbolCheck);
            optionsPanel.addComponent(p2);
        }
        addComponent("North", optionsPanel);

        // Build result panel

        if (resultList == null)
        {
            resultList = new ListView();
            resultList.setRenderer(new ResultCellRenderer(false));

            resultList.selectionMode = 0;
            resultList.viewType = 1;
            
            // Whether the result list is read-only follows context.editable.
            if (!context.editable)
                resultList.setReadOnly(true);
            else
                resultList.setReadOnly(false);

            resultList.addActionListener(new ListClickListener(this));
        }
        addComponent("Center", resultList);
    }

    protected final void onBack ()
    {
        dialog.show();
    }

    private int getLength ()
    {
        try
        {
            // Parsed values are clamped to the range 3 to 64. For example, "100" gives 64 and "1"
            // or "-5" gives 3. Text that is not a number, including an empty field, throws
            // NumberFormatException.
            final int i = Integer.parseInt(lengthField.getText());
            if (i > 64) return 64;
            if (i < 3) return 3;
            return i;
        }
        catch (NumberFormatException e)
        {
            // Bad input is replaced in the field with the default, so the text matches the value
            // that is returned.
            lengthField.setText("10");
            return 10;
        }
    }
    
    void refresh ()
    {
        // If all checks unchecked, check all
        if (!lowerCheck.checked && !upperCheck.checked && !digitCheck.checked && !symbolCheck.checked)
        {
            // If every class is unchecked, all four are checked again, so generation always has at
            // least one character class to draw from.
            lowerCheck.setChecked(true);
            upperCheck.setChecked(true);
            digitCheck.setChecked(true);
            symbolCheck.setChecked(true);
        }
        
        // Get the new length
        final int length = getLength();
        // The clamped length is written back, so a typed 100 shows as 64.
        lengthField.setText("" + length);

        // Update result panel
        resultList.setModel(new ResultsModel(buildPasswords(length, lowerCheck.checked, upperCheck.checked, digitCheck.checked, symbolCheck.checked)));
        // The first of the new passwords starts selected.
        resultList.setSelectedIndex(0);

        setFocused(resultList);
    }

    // Builds 10 passwords using generator.
    private Vector buildPasswords (final int length,
                                   final boolean useLower,
                                   final boolean useUpper,
                                   final boolean useDigit,
                                   final boolean useSymbol)
    {
        // The vector is sized for ten passwords. Each password comes from its own generate call
        // with the same length and class settings.
        final Vector passwords = new Vector(10);
        for (int i = 0; i < 10; i++)
            passwords.addElement( generator.generate(length, useLower, useUpper, useDigit, useSymbol) );
        return passwords;
    }
}
