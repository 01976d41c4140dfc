package unnamed;

public class ServiceFactory {
	public final Service createService() {
		return new Service(this.buildEngine());
	}

	private Engine buildEngine() {
		ResourceRegistry registry = new ResourceRegistry();
		registry.addAsset(new Asset());
		registry.addResource(new Sha256Hasher());
		StorageBackend storage = this.createStorage();
		// SecureRandomSource is chosen when the runtime class name has a dot after its first character.
		// Otherwise FallbackRandom is used.
		Engine engine = new Engine(storage, registry, this.getClass().getName().indexOf(".") > 0?new SecureRandomSource():new FallbackRandom());
		ResourceLoader[] loaders = new ResourceLoader[]{new ResourceLoader(registry)};

		for(int i = 0; i < loaders.length; ++i) {
			engine.register(loaders[i]);
		}

		return engine;
	}

	/**
	 * Subclasses may override this to supply another storage backend.
	 */
	protected StorageBackend createStorage() {
		return new FileStore();
	}
}
