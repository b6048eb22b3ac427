/*
 * Lists the message types that the unlock option covers: NEWS, POLL and UPDATE. Each is added
 * through RuleType's unary plus, and UnlockRuleBuilder passes this object to byType.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.fragments.options.RuleType

internal object UnlockByTypeRule : (RuleType<MessageModel.Type>) -> Unit {
    override fun invoke(ruleType: RuleType<MessageModel.Type>) {
        with(ruleType) {
            +MessageModel.Type.NEWS
            +MessageModel.Type.POLL
            +MessageModel.Type.UPDATE
        }
    }
}
