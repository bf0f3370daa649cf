package immutable

/**
 * A collection whose contents cannot change.
 */
public interface ImmutableCollection<out E> : Collection<E>
