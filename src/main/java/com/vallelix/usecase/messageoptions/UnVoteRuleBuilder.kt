/*
 * Configures the un-vote option on a Rule by registering UnVoteByTypeRule as its type rule and an
 * UnVoteRuleCustomCondition built from the three flags.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.ui.fragments.options.message.Rule

class UnVoteRuleBuilder(
    private val hasUserVoted: Boolean,
    private val isLocked: Boolean,
    private val isEnded: Boolean,
) : (Rule) -> Unit {

    override fun invoke(ruleBuilder: Rule) {
        ruleBuilder.byType(UnVoteByTypeRule)
        ruleBuilder.custom(UnVoteRuleCustomCondition(hasUserVoted, isLocked, isEnded))
    }
}
