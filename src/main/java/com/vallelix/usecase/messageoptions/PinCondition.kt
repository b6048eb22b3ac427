/*
 * Evaluates to true only when the permission and pinned flags hold and at least one of the two
 * recipient flags does.
 */
package com.vallelix.usecase.messageoptions

internal class PinCondition(
    private val hasPermission: Boolean,
    private val byRecipientType: Boolean,
    private val byRecipientGroupType: Boolean,
    private val pinned: Boolean
) : () -> Boolean {
    override fun invoke(): Boolean {
        return hasPermission && (byRecipientType || byRecipientGroupType) && pinned
    }
}
