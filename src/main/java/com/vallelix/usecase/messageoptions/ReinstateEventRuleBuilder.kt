/*
 * Configures a Rule by type with EVENT, by permission, and with a condition that holds only when
 * isCancelled is true.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.ui.fragments.options.message.Rule

internal class ReinstateEventRuleBuilder(private val isCancelled: Boolean) : (Rule) -> Unit {

    override fun invoke(buildRule: Rule) {
        with(buildRule) {
            byType(ReinstateEventTypeBuilder)
            byPermission(ReinstateEventPermissionBuilder)
            custom(ReinstateEventCondition(isCancelled))
        }
    }
}
