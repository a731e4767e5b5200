package common

/**
 * Marks a class that shrinking must keep.
 */
annotation class KeepClass
