/*
 * Holds a single process-wide observer registry that Java callers can reach statically to add
 * lifecycle observers.
 */
package com.uxcam.start

import core.ProcessObserverRegistry
import core.ProcessLifecycleObserver

object ProcessLifecycleInitializer {

    @JvmField
    val observerRegistry = ProcessObserverRegistry()

    @JvmStatic
    fun registerObserver(observer: ProcessLifecycleObserver) {
        observerRegistry.register(observer)
    }
}
