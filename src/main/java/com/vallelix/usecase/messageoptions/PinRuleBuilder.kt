/*
 * Configures a Rule with PinTypeBuilder by type and a PinCondition built from the same four flags,
 * which are passed through unchanged in constructor order.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.ui.fragments.options.message.Rule

internal class PinRuleBuilder(
    private val hasPermission: Boolean,
    private val byRecipientType: Boolean,
    private val byRecipientGroupType: Boolean,
    private val pinned: Boolean
) : (Rule) -> Unit {
    override fun invoke(buildRule: Rule) {
        with(buildRule) {
            byType(PinTypeBuilder)
            custom(PinCondition(hasPermission, byRecipientType, byRecipientGroupType, pinned))
        }
    }
}
