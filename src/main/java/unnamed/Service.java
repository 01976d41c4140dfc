package unnamed;

/**
 * The core services the screens reach through the context: the engine that opens, saves and
 * searches databases.
 */
public final class Service {
    private final Engine engine;

    public Service(Engine engine) {
        this.engine = engine;
    }

    public Engine getStorage() {
        return engine;
    }
}
