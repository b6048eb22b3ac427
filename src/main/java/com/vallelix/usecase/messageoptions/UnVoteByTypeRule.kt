/*
 * Lists the message types the unvote option applies to.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.module.data.model.domain.MessageModel.Type
import com.vallelix.ui.fragments.options.RuleType

/**
 * Unvoting applies to poll messages only; no other type is added.
 */
internal object UnVoteByTypeRule : (RuleType<Type>) -> Unit {
    override fun invoke(ruleType: RuleType<Type>) {
        // Inside with, the unary plus resolves on RuleType and adds the type.
        with(ruleType) {
            +Type.POLL
        }
    }
}
