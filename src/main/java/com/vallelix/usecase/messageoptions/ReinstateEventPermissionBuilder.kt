/*
 * Applies the RuleType unary plus operator to the single permission
 * MessagePermission.REINSATE_EVENT, which the reinstate-event rule passes to byPermission.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.module.data.model.domain.MessageModel.MessagePermission
import com.vallelix.ui.fragments.options.RuleType

internal object ReinstateEventPermissionBuilder : (RuleType<MessagePermission>) -> Unit {

    override fun invoke(ruleType: RuleType<MessagePermission>) {
        ruleType.apply {
            +MessagePermission.REINSATE_EVENT
        }
    }
}
