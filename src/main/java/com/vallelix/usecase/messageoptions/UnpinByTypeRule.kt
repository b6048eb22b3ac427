/*
 * Lists the message types that the unpin option covers, UPDATE and NEWS. UnpinRuleBuilder passes
 * this object to byType.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.fragments.options.RuleType

internal object UnpinByTypeRule : (RuleType<MessageModel.Type>) -> Unit {
    override fun invoke(ruleType: RuleType<MessageModel.Type>) {
        with(ruleType) {
            +MessageModel.Type.UPDATE
            +MessageModel.Type.NEWS
        }
    }
}
