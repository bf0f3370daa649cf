package app.util2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * MediatorLiveData that hands each value set on it to every registered observer at most once.
 * An observer added later does not receive the value that is already stored.
 */
class SingleEventLiveData<T> : MediatorLiveData<T>() {

    /**
     * Wrappers are kept per owner so setValue can mark each one for delivery. An owner's entry is
     * dropped once its set is empty.
     */
    private val ownerObservers = ConcurrentHashMap<LifecycleOwner, MutableSet<ObserverWrapper<T>>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // A new wrapper starts with nothing pending, so the value already stored is not replayed
        // when this observer becomes active.
        val wrapper = ObserverWrapper(observer)

        ownerObservers
            .getOrPut(owner) { Collections.newSetFromMap(ConcurrentHashMap()) }
            .add(wrapper)

        super.observe(owner, wrapper)
    }

    // Accepts the wrapper registered with LiveData in observe() or the observer it wraps.
    @Suppress("UNCHECKED_CAST")
    override fun removeObserver(observer: Observer<in T>) {
        for ((owner, set) in ownerObservers) {
            var removed = false
            for (wrapper in set) {
                if (wrapper.wraps(observer) && set.remove(wrapper)) {
                    removed = true
                    super.removeObserver(wrapper)
                }
            }
            if (removed && set.isEmpty()) {
                ownerObservers.remove(owner)
            }
        }
        super.removeObserver(observer)
    }

    override fun setValue(t: T?) {
        // Allow next delivery for every registered observer
        ownerObservers.values.forEach { set -> set.forEach { it.allow() } }
        super.setValue(t)
    }

    /**
     * Sends an event that carries no value: the observers receive null.
     */
    fun call() {
        value = null
    }

    private class ObserverWrapper<T>(
        private val observer: Observer<in T>,
    ) : Observer<T> {
        private val pending = AtomicBoolean(false)

        fun allow() {
            pending.set(true)
        }

        fun wraps(o: Observer<*>): Boolean = o === this || o == observer

        override fun onChanged(t: T) {
            // Deliver only if an explicit new value was posted since last delivery.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }
}
