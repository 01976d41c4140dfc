/*
 * Builds list rows by reconfiguring this one label for each call and returning it, so every row
 * shares the same instance. Text, icon and both style backgrounds are set on every path, because
 * values left from a previous row would otherwise carry over. Background color follows the entry
 * kind and state: white by default, red for expired items, grey for the context's selected item or
 * for a node with nothing under it in the model. Selection then sets the highlight and the primary
 * or secondary style, and the flat flag decides whether alpha is touched at all.
 */
package unnamed;

public final class NodeCellRenderer
        extends Label
        implements ComponentFactory
{
    private Context context;
    private Database model;
    /**
     * When false, rows get alpha 128 if selected and 0 otherwise; when true, alpha is left
     * unchanged.
     */
    private boolean flat;
    
    public NodeCellRenderer(Context context, Database model, boolean flat)
    {
        this.context = context;
        this.model = model;
        this.flat = flat;
    }
    
    public final Tab createComponent(ListView list, Object entry, int rowIndex, boolean isSelected)
    {
        // Null and String entries are drawn as plain text with no icon on white.
        if (entry == null)
        {
            setText("null");
            setIcon(null);
            getStyle().setBackground(0xFFFFFF, true);
            getSelectedStyle().setBackground(0xFFFFFF, true);
        }
        
        else if (entry instanceof String)
        {
            setText((String)entry);
            setIcon(null);
            getStyle().setBackground(0xFFFFFF, true);
            getSelectedStyle().setBackground(0xFFFFFF, true);
        }
        
        else
        {
            if (entry instanceof ObservableNode)
            {
                ObservableNode node = (ObservableNode)entry;
                // The leading space keeps the text apart from the icon.
                setText(" " + node.name);
                boolean expired = node.isExpired();
                setIcon
                (
                    expired 
                        ? Icons.icons[45] 
                        : Icons.byId(node.iconId)
                );
                
                // Expiry wins over the leaf test, so an expired node with no children or
                // entries is still red.
                if (expired)
                {
                    getStyle().setBackground(0xD60000, true);
                    getSelectedStyle().setBackground(0xD60000, true);
                }
                
                else if (model.children(node).size() == 0 && model.entriesOf(node).size() == 0)
                {
                    // Grey marks a node with neither children nor entries in the model.
                    getStyle().setBackground(0xCCCCCC, true);
                    getSelectedStyle().setBackground(0xCCCCCC, true);
                }
                
                else
                {
                    getStyle().setBackground(0xFFFFFF, true);
                    getSelectedStyle().setBackground(0xFFFFFF, true);
                }
            }
            
            else
            {
                // Any other non-null entry must be an Entry; the cast throws otherwise.
                Entry item = (Entry)entry;
                setText(" " + item.title);
                // Expiry is computed once and then used for the icon and for the background.
                boolean expired = item.isExpired();
                setIcon
                (
                    expired 
                        ? Icons.icons[45] 
                        : Icons.byId(item.iconId)
                );
                
                // The context's selected item is grey even when it is expired.
                if (item == context.selectedItem)
                {
                    getStyle().setBackground(0xCCCCCC, true);
                    getSelectedStyle().setBackground(0xCCCCCC, true);
                }
                
                else if (expired)
                {
                    getStyle().setBackground(0xD60000, true);
                    getSelectedStyle().setBackground(0xD60000, true);
                }
                
                else
                {
                    getStyle().setBackground(0xFFFFFF, true);
                    getSelectedStyle().setBackground(0xFFFFFF, true);
                }
            }
            
            
        }
        
        // Selection styling runs after the background choice, on the same reused label.
        if (isSelected)
        {
            setHighlighted(true);
            getStyle().apply(Styles.secondaryStyle, true);
            
            if (! flat)
            {
                // 1 << 7 is 128.
                getStyle().setAlpha(1 << 7);
            }
        }
        
        else
        {
            setHighlighted(false);
            getStyle().apply(Styles.primaryStyle, true);
            
            if (! flat)
            {
                getStyle().setAlpha(0);
            }
        }
        
        return this;
    }
    
    /**
     * Reuses the same label as a blank row: text and icon are cleared, it is highlighted and given
     * the primary style.
     */
    public final Tab createPlaceholder()
    {
        setText("");
        setIcon(null);
        setHighlighted(true);
        getStyle().apply(Styles.primaryStyle, true);
        
        if (! flat)
        {
            getStyle().setAlpha(1 << 7);
        }
        
        return this;
    }
}
