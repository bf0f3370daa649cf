package immutable

/**
 * A set whose contents cannot change.
 */
public interface ImmutableSet<out E> : Set<E>, ImmutableCollection<E> {
}
