package com.uxcam.start

import core.ProcessObserverRegistry
import core.ProcessLifecycleObserver

object ProcessLifecycleInitializer {

    @JvmField
    val lifecycleObserver = ProcessObserverRegistry()

    @JvmStatic
    fun registerObserver(observer: ProcessLifecycleObserver) {
        lifecycleObserver.register(observer)
    }
}
