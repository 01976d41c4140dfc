package unnamed;

final class SelectionHandler implements ActionHandler {

    private final DocumentEditor ed;

    SelectionHandler(final DocumentEditor ed) {
        this.ed = ed;
    }

    public final void onAction(final ActionEvent e) {
        // instanceof is false for null, so only a selected Entry is opened.
        if (DocumentEditor.getResultList(ed).getSelected() instanceof Entry) {
            final Entry t = (Entry) DocumentEditor.getResultList(ed).getSelected();
            if (t != null) {
                DocumentEditor.openItem(ed, t);
            }
        }
    }
}
