package unnamed;

/**
 * Something with a name that orders itself among others.
 */
public interface Named {
    int compareTo(Object other);
}
