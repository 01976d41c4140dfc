package unnamed;

/**
 * One instance serves every row; each call overwrites text, icon and colours on itself and returns
 * itself.
 */
public final class NodeCellRenderer
        extends Label
        implements ComponentFactory
{
    private Context tree;
    private Bytes model;
    private boolean flat;
    
    public NodeCellRenderer(Context tree, Bytes model, boolean flat)
    {
        this.tree = tree;
        this.model = model;
        this.flat = flat;
    }
    
    public final Tab createComponent(ListView list, Object entry, int rowIndex, boolean isSelected)
    {
        // Null and String entries return early, leaving icon, background and selection style as
        // the previous call set them.
        if (entry == null)
        {
            setText("null");
            return this;
        }
        
        else if (entry instanceof String)
        {
            setText((String)entry);
            return this;
        }
        
        else
        {
            if (entry instanceof ObservableNode)
            {
                ObservableNode node = (ObservableNode)entry;
                // The leading space separates the name from the icon.
                setText(" " + node.name);
                boolean hasValue = node.hasValue();
                setIcon
                (
                    hasValue 
                        ? Icons.icons[45] 
                        : Icons.sizeIcon(node.sizeHint)
                );
                
                // A value wins over the leaf test, so a valued node with no children or
                // dependencies is still red.
                if (hasValue)
                {
                    textBox().setBackground(0xD60000, true);
                    icon().setBackground(0xD60000, true);
                }
                
                else if (model.children(node).size() == 0 && model.dependencies(node).size() == 0)
                {
                    // Grey marks a node with neither children nor dependencies in the model.
                    textBox().setBackground(0xCCCCCC, true);
                    icon().setBackground(0xCCCCCC, true);
                }
                
                else
                {
                    textBox().setBackground(0xFFFFFF, true);
                    icon().setBackground(0xFFFFFF, true);
                }
            }
            
            else
            {
                // Any other non-null entry must be a TreeItem; the cast throws otherwise.
                TreeItem treeItem = (TreeItem)entry;
                setText(" " + treeItem.label);
                boolean hasValue = treeItem.hasValue();
                setIcon
                (
                    hasValue 
                        ? Icons.icons[45] 
                        : Icons.sizeIcon(treeItem.sizeHint)
                );
                
                // The tree's selected item is grey even when it has a value.
                if (treeItem == tree.selectedItem)
                {
                    textBox().setBackground(0xCCCCCC, true);
                    icon().setBackground(0xCCCCCC, true);
                }
                
                else if (hasValue)
                {
                    textBox().setBackground(0xD60000, true);
                    icon().setBackground(0xD60000, true);
                }
                
                else
                {
                    textBox().setBackground(0xFFFFFF, true);
                    icon().setBackground(0xFFFFFF, true);
                }
            }
            
            
        }
        
        if (isSelected)
        {
            setHighlighted(true);
            style().apply(CellStyle.secondaryStyle, true);
            
            // Only non-flat lists use style flags: bit 7 (128) when selected, 0 otherwise.
            if (! flat)
            {
                style().setFlags(1 << 7, true);
            }
        }
        
        else
        {
            setHighlighted(false);
            style().apply(CellStyle.primaryStyle, true);
            
            if (! flat)
            {
                style().setFlags(0, true);
            }
        }
        
        return this;
    }
    
    /**
     * An empty row with no icon, drawn highlighted in the primary style, with bit 7 set when not
     * flat.
     */
    public final Tab createPlaceholder()
    {
        setText("");
        setIcon((Bitmap)null);
        setHighlighted(true);
        style().apply(CellStyle.primaryStyle, true);
        
        if (! flat)
        {
            style().setFlag(1 << 7);
        }
        
        return this;
    }
}
