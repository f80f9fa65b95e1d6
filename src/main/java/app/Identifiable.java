package app;

/**
 * Something with an id of its own.
 */
public interface Identifiable {
    /**
     * Returns Object, so each implementer picks the id's type.
     */
    Object getId();
}
