package core

import com.uxcam.start.ProcessLifecycleInitializer

/**
 * Hands out the program's one observer registry.
 */
object RegistryProvider {

    @JvmStatic
    fun instance() = ProcessLifecycleInitializer.observerRegistry
}
