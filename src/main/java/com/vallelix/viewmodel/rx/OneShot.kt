/*
 * Wraps a value that can be read only once.
 */
package com.vallelix.viewmodel.rx

/**
 * A value for the screen to take once, such as a title to fill a field with.
 */
class OneShot<T>(private val value: T?) {
    /**
     * Set by the first take and never reset.
     */
    private var taken = false

    /** The value the first time, null after that. */
    @Synchronized
    fun take(): T? = value.takeUnless { taken }.also { taken = true }

    companion object {
        fun <T> empty() = OneShot<T>(null)
    }
}
