/*
 * Collects process lifecycle observers in registration order; a duplicate registration is stored
 * again.
 */
package core

class ProcessObserverRegistry {

    @JvmField
    val items = mutableListOf<ProcessLifecycleObserver>()

    fun register(observer: ProcessLifecycleObserver) {
        items.add(observer)
    }
}
