package unnamed;

import java.util.Hashtable;

/**
 * Resources and assets are kept in separate tables keyed by name. Adding a second entry with the
 * same name replaces the first.
 */
public final class ResourceRegistry {
    
    private Hashtable resources = new Hashtable();
    /**
     * This table is public, so callers can change assets without going through addAsset.
     */
    public Hashtable assets = new Hashtable();
    
    /**
     * Adds the given resource to the registry under its name.
     * 
     * @param resource the resource
     */
    public final void addResource(final Sha256Hasher resource) {
        // Hashtable throws NullPointerException for a null key, so getName must not return null.
        resources.put(resource.getName(), resource);
    }
    
    /**
     * Returns the resource with the given name.
     * 
     * @param name the resource name
     * @return the resource, or null if none is registered under that name
     */
    public final Sha256Hasher getResource(final String name) {
        return (Sha256Hasher) resources.get(name);
    }
    
    /**
     * Adds the given asset to the registry under its name.
     * 
     * @param asset the asset
     */
    public final void addAsset(final Asset asset) {
        assets.put(asset.getName(), asset);
    }
    
}
