/*
 * Settings for a search: key, name, depth, flags and a callback hook.
 */
package unnamed;

public interface SearchSettings extends Configurable {
    int getKey();

    String getName();

    void markAccessed();

    int getDepth();

    int getFlags();

    void setName(String name);

    boolean isTopLevel();

    void attach(Callback listener);
}
