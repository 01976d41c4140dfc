package unnamed;

/**
 * Adds search-specific queries, reset and callback attachment to Configurable.
 */
public interface SearchSettings extends Configurable {
    int getSortOrder();

    String getName();

    void reset();

    int getFlags();

    int getCount();

    void setQuery(String query);

    boolean isEnabled();

    void attach(Callback listener);
}
