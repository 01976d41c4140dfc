/*
 * Exercises the widgets the screens are built from, mostly without showing them. Layouts run on
 * containers of fixed size and the resulting positions are compared. Components are painted into
 * bitmaps and their pixels read. Keys go straight to keyPressed, with listeners recording the
 * events they receive. The class setup starts Host and selects the default theme, whose colours
 * the progress bar test expects. The last test shows forms through Host to check the show-panel
 * and confirm actions, then checks the result cell renderer and the resource registry.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 28 and the widget rules the screens rest on; ConfirmCommand, ShowPanelAction, renderers, registry. */
public class WidgetTest {
    @BeforeClass
    public static void start() throws Exception {
        Host.start();
        ThemeManager.loadTheme();
        ThemeManager.setTheme("default");
    }

    /**
     * A label with a fixed preferred size, so layouts can be checked against exact numbers.
     */
    private static Label sized(int width, int height) {
        Label label = new Label();
        label.setPreferredSize(new Canvas(width, height));
        return label;
    }

    private static Container panel(LayoutBase layout, int width, int height, Tab... children) {
        Container panel = new Container(layout);
        panel.setSize(new Canvas(width, height));
        for (Tab child : children) {
            panel.addComponent(child);
        }
        return panel;
    }

    @Test
    public void layoutsPlaceTheChildren() {
        Label a = sized(20, 10), b = sized(40, 6);
        b.getStyle().setSpacing(3);
        Container rows = panel(new RowLayout(), 100, 100, a, b);
        rows.getStyle().setSpacing(2);
        rows.layoutContainer();
        // Rows are centred across 100: a sits at (100-20)/2 = 40 with y 2, the panel's spacing. b
        // sits at (100-40)/2 = 30 with y 2+10+3 = 15, after a's height and b's own spacing.
        assertEquals("40,2 30,15", a.getX() + "," + a.getY() + " " + b.getX() + "," + b.getY());
        // The preferred width is b's 40 plus 3 on each side plus the panel's 2 on each side,
        // giving 50. The height is 2+10+3+6+3+2, giving 26.
        assertEquals(new Canvas(50, 26), rows.getPreferredSize());
        Container box = panel(new Padding(2), 50, 50, a, b);
        box.layoutContainer();
        // a spans the full 50, while b is inset by its spacing of 3 on each side, leaving a width
        // of 44.
        assertEquals("0,0,50 3,13,44", a.getX() + "," + a.getY() + "," + a.getWidth() + " " + b.getX() + "," + b.getY() + "," + b.getWidth());
        Container border = new Container(new BorderLayout());
        border.setSize(new Canvas(60, 60));
        Label north = sized(5, 8), south = sized(5, 4), center = sized(5, 5);
        // The children are added out of order, and placement follows the constraint names: north
        // at 0, south at 60-4 = 56, and centre from 8 with a height of 60-8-4 = 48.
        border.addComponent("South", south);
        border.addComponent("Center", center);
        border.addComponent("North", north);
        border.layoutContainer();
        assertEquals("0 8,48 56", north.getY() + " " + center.getY() + "," + center.getHeight() + " " + south.getY());
        Container grid = panel(new LayoutConstraints(1, 2), 60, 20, sized(5, 5), sized(5, 9));
        grid.layoutContainer();
        // One row of two columns over 60 puts the second child at x 30 with width 30. Its height
        // is 9, not the panel's 20.
        assertEquals("30,0,30,9", grid.getChild(1).getX() + "," + grid.getChild(1).getY() + "," + grid.getChild(1).getWidth() + "," + grid.getChild(1).getHeight());
    }

    @Test
    public void toolbarLayoutKeepsTheOrderWithTheDefaultLast() {
        Form form = new Form("f");
        Command a = new Command("a"), b = new Command("b"), c = new Command("c");
        // The null is skipped and the default command a moves to the end, giving b, c, a. The
        // second call replaces the list rather than adding to it.
        new ToolbarLayout().layoutButtons(form, new Command[] {a, null, b, c}, a);
        assertEquals(new Vector(java.util.Arrays.asList(b, c, a)), form.commands);
        new ToolbarLayout().layoutButtons(form, new Command[] {c}, null);
        assertEquals(1, form.commands.size());
    }

    @Test
    public void progressBarFillsItsShareAndThemeSetsStyles() {
        ProgressBar bar = new ProgressBar();
        bar.setSize(new Canvas(100, 12));
        bar.percent = 50;
        Bitmap surface = Bitmap.create(100, 12, 0);
        bar.paint(surface.getGraphics());
        int[] p = surface.getPixels();
        // Half of the 100 pixels are filled. Pixel (20, 6), at index 6*100+20, has the selected
        // colour, and (80, 6) has the normal one. The mask drops the alpha byte.
        assertEquals(bar.getSelectedStyle().rgb(), p[6 * 100 + 20] & 0xFFFFFF);
        assertEquals(bar.getStyle().rgb(), p[6 * 100 + 80] & 0xFFFFFF);
        assertEquals(0xD8E4F8, bar.getSelectedStyle().rgb());
        assertEquals(0x3A66B0, Styles.secondaryStyle.rgb());
        try {
            // An unknown theme name must throw IllegalStateException.
            ThemeManager.setTheme("missing");
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void textFieldTakesKeysMasksAndTellsOfEdits() {
        final Vector changes = new Vector();
        TextField field = new TextField();
        field.addChangeListener(new DataChangedListener() {
            public void dataChanged(int index, int size) {
                changes.addElement(new Integer(size));
            }
        });
        field.keyPressed('a', 0);
        field.keyPressed('b', 0);
        field.keyPressed(-8, 0);
        // The three keys leave just a.
        assertEquals("a", field.getText());
        // Losing focus twice reports the edit once, with size 1; the second loss has nothing new
        // to report.
        field.focusChanged(false);
        field.focusChanged(false);
        assertEquals("[1]", changes.toString());
        // With constraint 2, x is refused and 7 is taken, giving a7. An uneditable field answers
        // false to a key.
        field.setConstraint(2);
        field.keyPressed('x', 0);
        field.keyPressed('7', 0);
        assertEquals("a7", field.getText());
        field.setEditable(false);
        assertFalse(field.keyPressed('8', 0));
        TextField masked = new TextField("ab"), stars = new TextField("**");
        masked.setConstraint(65536);
        // A field holding ab under constraint 65536 must paint exactly the same pixels as a field
        // holding **.
        assertArrayEquals(drawn(stars), drawn(masked));
    }

    /**
     * Paints a component into a 60 by 20 bitmap filled with -1 and returns the pixels, so two
     * components can be compared pixel by pixel.
     */
    private static int[] drawn(Tab tab) {
        tab.setSize(new Canvas(60, 20));
        Bitmap surface = Bitmap.create(60, 20, -1);
        tab.paint(surface.getGraphics());
        return surface.getPixels();
    }

    @Test
    public void checkBoxListAndTabsReactToKeys() {
        final Vector events = new Vector();
        CheckBox box = new CheckBox("x");
        box.addActionListener(new ActionHandler() {
            public void onAction(ActionEvent event) {
                events.addElement("ticked " + ((CheckBox) event.source).checked);
            }
        });
        // The first key ticks the box and fires one event. The second key is not handled by a
        // check box.
        box.keyPressed(-5, 8);
        assertFalse(box.keyPressed(-2, 6));
        ListView list = new ListView();
        list.setModel(new ResultsModel(new Vector(java.util.Arrays.asList("a", "b"))));
        list.items.addSelectionListener(new IndexChangeListener() {
            public void indexChanged(int oldIndex, int newIndex) {
                events.addElement(oldIndex + ">" + newIndex);
            }
        });
        // Moving from 0 to 1 is handled and reported. At the last item the same key returns false
        // and fires nothing. A read-only list also refuses a key, and adding c gives 3 items
        // without an event, so only two events are recorded.
        assertTrue(list.keyPressed(-2, 6));
        assertFalse(list.keyPressed(-2, 6));
        list.setReadOnly(true);
        assertFalse(list.keyPressed(-5, 8));
        list.items.addItem("c");
        assertEquals(3, list.size());
        assertEquals("[ticked true, 0>1]", events.toString());
        TabController tabs = new TabController(0);
        Label first = new Label("1"), second = new Label("2");
        tabs.addTab("one", first);
        tabs.addTab("two", second);
        assertSame(first, tabs.container.getChild(0));
        // A key on the tab list swaps the child shown in the container's slot 0 from first to
        // second.
        tabs.list.keyPressed(-4, 5);
        assertSame(second, tabs.container.getChild(0));
    }

    @Test
    public void confirmAndShowPanelCommandsAndResultCells() throws Exception {
        Form base = new Form("base");
        base.show();
        Host.sync();
        Panel panel = new Panel(null, "p");
        new ShowPanelAction("show", panel).onAction(null);
        assertSame(panel, Host.current());
        // Confirming on the panel returns to base, the form shown before it.
        new ConfirmCommand(panel, "ok").onAction(null);
        assertSame(base, Host.current());
        // The out transition has no frames to advance, and withAnimation(true) returns the same
        // transition object.
        assertFalse(panel.transitionOut.advanceFrame());
        assertSame(panel.transitionOut, panel.transitionOut.withAnimation(true));
        ResultCellRenderer cells = new ResultCellRenderer(false);
        // A focused ObservableNode cell gets the selected style and an alpha of 128.
        Label cell = (Label) cells.createComponent(null, new ObservableNode(1, null), 0, true);
        assertTrue(cell.hasFocus() || cell.currentStyle() == cell.getSelectedStyle());
        assertEquals(128, cell.getStyle().getAlpha());
        // The renderer reuses one Label: this call changes the earlier cell to the text x with a
        // leading space and an alpha of 0, for an unfocused plain string.
        cells.createComponent(null, "x", 1, false);
        assertEquals(" x", cell.getText());
        assertEquals(0, cell.getStyle().getAlpha());
        ResourceRegistry registry = new ResourceRegistry();
        // The hasher is found under the name SHA256, and a name never added gives null.
        registry.addResource(new Sha256Hasher());
        assertNotNull(registry.getResource("SHA256"));
        assertNull(registry.getResource("MD5"));
    }
}
