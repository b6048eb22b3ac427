/*
 * Supplies the permission rule for unlocking. Inside the with block, RuleType is the receiver, so
 * the unary plus adds LOCK through RuleType's own operator.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.fragments.options.RuleType

internal object UnlockByPermissionRule : (RuleType<MessageModel.MessagePermission>) -> Unit {
    override fun invoke(ruleType: RuleType<MessageModel.MessagePermission>) {
        with(ruleType) {
            +MessageModel.MessagePermission.LOCK
        }
    }
}
