package unnamed;

/**
 * Source of named settings values and of the Settings object.
 */
public interface PropertyProvider {
    // gets value by param name
    public String getProperty(String param);

    public void reset();

    // gets the settings
    public Settings getSettings();

}
