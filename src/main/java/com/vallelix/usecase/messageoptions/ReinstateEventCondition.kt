/*
 * Reports the cancelled flag it was given, unchanged.
 */
package com.vallelix.usecase.messageoptions

internal class ReinstateEventCondition(private val isCancelled: Boolean) : () -> Boolean {
    override fun invoke() = isCancelled
}
