/*
 * Holds an immutable source-to-target pair, where equality and hash depend on the concrete class
 * and source alone. Two entries with the same source but different targets are equal.
 */
package unnamed;

public abstract class MappingEntry {
	public final String source;
	public final String target;

	public MappingEntry(String source, String target) {
		this.source = source;
		this.target = target;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((source == null) ? 0 : source.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Subclasses never equal each other, even when their sources match.
		if (getClass() != obj.getClass()) return false;
		MappingEntry other = (MappingEntry) obj;
		if (source == null) {
			if (other.source != null) return false;
		} else if (!source.equals(other.source)) return false;
		return true;
	}

	@Override
	public String toString() {
		return source + "->" + target;
	}
}
