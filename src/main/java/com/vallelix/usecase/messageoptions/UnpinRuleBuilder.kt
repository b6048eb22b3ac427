/*
 * Assembles the unpin option's rules. UnpinByTypeRule limits the option by type, and
 * UnpinCustomCondition receives the four flags unchanged.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.ui.fragments.options.message.Rule

internal class UnpinRuleBuilder(
    private val hasPermission: Boolean,
    private val byRecipientType: Boolean,
    private val byRecipientGroupType: Boolean,
    private val pinned: Boolean,
) : (Rule) -> Unit {

    override fun invoke(ruleBuilder: Rule) {
        ruleBuilder.byType(UnpinByTypeRule)
        // The flags are copied in at construction, so the condition uses those values and not any
        // later state.
        ruleBuilder.custom(
            UnpinCustomCondition(
                hasPermission,
                byRecipientType,
                byRecipientGroupType,
                pinned,
            ),
        )
    }
}
