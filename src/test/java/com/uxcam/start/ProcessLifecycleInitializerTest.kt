/*
 * Checks that observers registered through ProcessLifecycleInitializer land, in order, in the
 * registry RegistryProvider returns.
 */
package com.uxcam.start

import core.ProcessLifecycleObserver
import core.RegistryProvider
import org.junit.Assert.assertEquals
import org.junit.Test

class ProcessLifecycleInitializerTest {

    @Test
    fun registeredObserversAreInTheProvidedRegistry() {
        val first = object : ProcessLifecycleObserver {}
        val second = object : ProcessLifecycleObserver {}
        ProcessLifecycleInitializer.registerObserver(first)
        ProcessLifecycleInitializer.registerObserver(second)
        // takeLast(2) because the shared registry may already hold other observers.
        assertEquals(listOf(first, second), RegistryProvider.instance().items.takeLast(2))
    }
}
