package unnamed;

final class SelectionHandler implements ActionHandler {

    private final DocumentEditor ed;

    SelectionHandler(final DocumentEditor ed) {
        this.ed = ed;
    }

    public final void perform(final ActionEvent e) {
        // instanceof is false for null, so only a selected TreeItem is opened.
        if (DocumentEditor.getTree(ed).getSelected() instanceof TreeItem) {
            final TreeItem t = (TreeItem) DocumentEditor.getTree(ed).getSelected();
            if (t != null) {
                DocumentEditor.openItem(ed, t);
            }
        }
    }
}
