/*
 * Assembles the unlock option's rules on a Rule. It adds the types from UnlockByTypeRule, the LOCK
 * permission from UnlockByPermissionRule, and a custom check that this message is locked.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.fragments.options.message.Rule

internal class UnlockRuleBuilder(
    private val messageModel: MessageModel,
) : (Rule) -> Unit {

    override fun invoke(ruleBuilder: Rule) {
        ruleBuilder.byType(UnlockByTypeRule)
        ruleBuilder.byPermission(UnlockByPermissionRule)
        ruleBuilder.custom(UnlockCustomCondition(messageModel))
    }
}
