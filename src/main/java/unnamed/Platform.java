package unnamed;

/**
 * The look of the toolkit: the theme in use, the styles new components take from it, and the
 * renderer.
 */
public final class Platform {
    private static final Platform instance = new Platform();
    private final Renderer renderer = new Renderer();
    private Theme theme = new Theme();

    public static Platform instance() {
        return instance;
    }

    public final Renderer getRenderer() {
        return renderer;
    }

    public final Theme theme() {
        return theme;
    }

    /** Uses the theme: the list cell styles and the styles of components made from now on. */
    public final void apply(Theme theme) {
        this.theme = theme;
        Styles.primaryStyle = theme.style("list");
        Styles.secondaryStyle = theme.style("listSel");
        renderer.layoutDirty = true;
    }
}
