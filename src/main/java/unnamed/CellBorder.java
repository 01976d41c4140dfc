/*
 * Paints one tab cell: a background, then border edges whose placement depends on the controller's
 * side, its flipped flag and the cell's position within its parent and view bounds. The single
 * method first sets the style's background and lets the superclass paint it, then draws on top: an
 * outline for cells that are not first, a band below or above the outer edge for the first cell,
 * then the outer edge, an optional closing edge at the far end, and one edge across the tab's
 * width. The controller supplies side, thickness and flipped at paint time, so the same cell can
 * repaint differently if those change.
 */
package unnamed;

/**
 * A label painted as a tab, with border edges chosen by its controller's side.
 */

final class CellBorder extends Label
{
    /**
     * Read on every paint for side, thickness and flipped; the cell keeps no copy of them.
     */
    private final TabController controller;
    /**
     * Together with last, picks the background: only a cell that is both first and last gets the
     * selected color and the wider band.
     */
    private final boolean first;
    private final boolean last;
    private final ColorSource selectedColor;
    private final ColorSource plainColor;
    private final ColorSource borderColor;
    private final int horizontalInset;
    private final int verticalInset;
    /**
     * Its width and height are compared with the cell's far edge to decide whether a closing
     * border edge is drawn.
     */
    private final Canvas parentBounds;
    /**
     * Consulted only when it is smaller than parentBounds, so the cell that ends the visible view
     * also gets a closing edge.
     */
    private final Canvas viewBounds;
    
    CellBorder
    (
        // Generic label arguments
        final Theme theme,
        final String text,
        
        // Label arguments
        final TabController controller,
        final boolean first,
        final boolean last,
        final ColorSource selectedColor,
        final ColorSource plainColor,
        final ColorSource borderColor,
        final int horizontalInset,
        final Canvas parentBounds,
        final Canvas viewBounds,
        final int verticalInset
    )
    {
        super(text);
        
        this.controller         = controller;
        this.first              = first;
        this.last               = last;
        this.selectedColor      = selectedColor;
        this.plainColor         = plainColor;
        this.borderColor        = borderColor;
        this.horizontalInset    = horizontalInset;
        this.parentBounds       = parentBounds;
        this.viewBounds         = viewBounds;
        this.verticalInset      = verticalInset;
    }

    /**
     * Paints this label's background, then the border edges for the controller's side.
     */
    
    public final void paintBorder(final Graphics g)
    {
        final int side = controller.side;
        int thickness = controller.thickness;
        // Band depth defaults to two thicknesses, for example 2 gives 4.
        int twiceThickness = thickness << 1;
        
        if (first && last)
        {
            getStyle().setBackground(selectedColor.rgb(), true);
            // A lone cell gets a deeper band, for example thickness 2 gives 6 instead of 4.
            twiceThickness = thickness * 3;
        }
        
        else
        {
            getStyle().setBackground(plainColor.rgb(), true);
        }
        
        // Background is painted before any edge, so the fills below stay on top of it.
        super.paintBorder(g);
        
        if (! first)
        {
            g.setColor(0x00);
            g.drawRect(viewport.x, viewport.y, getWidth(), getHeight(), 47);
        }
        
        // The band is filled in the style's color; the edges switch to borderColor afterwards.
        g.setColor(getStyle().rgb());
        // Sides 1 and 3 get a top edge and a single vertical edge; sides 0 and 2 a horizontal edge at their end
        if (side != 0 && side != 2)
        {
            if (first)
            {
                g.fillRect(viewport.x, viewport.y + thickness, getWidth(), twiceThickness);
            }
            
            g.setColor(borderColor.rgb());
            g.fillRect(viewport.x, viewport.y, getWidth(), thickness);
            
            // The bottom edge closes the cell when its bottom, less the vertical inset, reaches
            // the parent height, for example y 10, inset 10, height 30 and parent height 30.
            if (viewport.y - verticalInset + getHeight() == parentBounds.height)
            {
                g.fillRect(viewport.x, viewport.y + getHeight() - thickness, getWidth(), thickness);
            }
            
            if (viewBounds.height < parentBounds.height)
            {
                if (viewport.y + getHeight() == viewBounds.height)
                {
                    g.fillRect(viewport.x, viewport.y + getHeight() - thickness, getWidth(), thickness);
                }
            }
            
            // Flipping swaps which of sides 1 and 3 puts the vertical edge on the left.
            if ((! controller.flipped && side == 1) || (controller.flipped && side == 3))
            {
                g.fillRect(viewport.x, viewport.y, thickness, getHeight());
            }
            
            else
            {
                g.fillRect(viewport.x + getWidth() - thickness, viewport.y, thickness, getHeight());
            }
        }
        
        else
        {
            if (side == 0)
            {
                if (first)
                {
                    g.fillRect(viewport.x, viewport.y + thickness, getWidth(), twiceThickness);
                }
                
                g.setColor(borderColor.rgb());
                g.fillRect(viewport.x, viewport.y, getWidth(), thickness);
                g.fillRect(viewport.x, viewport.y, thickness, getHeight());
            }
            
            else
            {
                if (first)
                {
                    // For side 2 the band sits at the bottom, taking twiceThickness up from the
                    // lower edge.
                    g.fillRect(viewport.x, viewport.y + getHeight() - twiceThickness, getWidth(), twiceThickness);
                }
                
                g.setColor(borderColor.rgb());
                g.fillRect(viewport.x, viewport.y + getHeight() - thickness, getWidth(), thickness);
                g.fillRect(viewport.x, viewport.y, thickness, getHeight());
            }
            
            // The right edge closes the last cell across the parent, for example x 5, inset 5,
            // width 40 and parent width 40 gives 40.
            if (viewport.x - horizontalInset + getWidth() == parentBounds.width)
            {
                g.fillRect(viewport.x + getWidth() - thickness, viewport.y, thickness, getHeight());
            }
            
            if (viewBounds.width < parentBounds.width)
            {
                if (viewport.x + getWidth() == viewBounds.width)
                {
                    g.fillRect(viewport.x + getWidth() - thickness, viewport.y, thickness, getHeight());
                }
            }
        }
    }
}
