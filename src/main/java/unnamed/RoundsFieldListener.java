package unnamed;

/**
 * The rounds field was edited: the database takes the rounds the panel allows.
 */
final class RoundsFieldListener implements DataChangedListener {
    private final EditDbPanel panel;
    private final Database database;

    RoundsFieldListener(EditDbPanel panel, Database database) {
        this.panel = panel;
        this.database = database;
    }

    public final void dataChanged(int index, int size) {
        database.setRounds(panel.getRounds());
    }
}
