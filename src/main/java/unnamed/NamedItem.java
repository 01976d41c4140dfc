/*
 * Base for items identified by name alone. Equality needs the same runtime class and equal names,
 * with two null names counting as equal. hashCode follows the name, and toString returns the name
 * itself.
 */
package unnamed;

abstract class NamedItem implements Named {
	final String name;

	public NamedItem(String name) {
		this.name = name;
	}

	
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NamedItem other = (NamedItem) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	
	public String toString() {
		return name;
	}

}
