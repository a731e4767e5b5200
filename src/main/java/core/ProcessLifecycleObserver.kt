package core

/**
 * Follows the lifecycle of the app's process.
 */
interface ProcessLifecycleObserver
