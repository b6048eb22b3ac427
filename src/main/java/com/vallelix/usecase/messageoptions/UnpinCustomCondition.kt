/*
 * Computes the custom part of the unpin rule from four flags.
 */
package com.vallelix.usecase.messageoptions

class UnpinCustomCondition(
    private val hasPermission: Boolean,
    private val byRecipientType: Boolean,
    private val byRecipientGroupType: Boolean,
    private val pinned: Boolean,
) : () -> Boolean {

    /**
     * Requires permission, pinned, and at least one recipient match; for example, with permission
     * and pinned set, byRecipientGroupType alone gives true.
     */
    override fun invoke(): Boolean = hasPermission && (byRecipientType || byRecipientGroupType) && pinned
}
