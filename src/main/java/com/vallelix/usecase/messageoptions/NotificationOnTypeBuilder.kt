/*
 * Applies the RuleType unary plus operator to four message types, NEWS, POLL, UPDATE and EVENT,
 * for the notification-on rule.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.module.data.model.domain.MessageModel.Type
import com.vallelix.ui.fragments.options.RuleType

internal object NotificationOnTypeBuilder : (RuleType<Type>) -> Unit {
    override fun invoke(ruleType: RuleType<Type>) {
        with(ruleType) {
            +Type.NEWS
            +Type.POLL
            +Type.UPDATE
            +Type.EVENT
        }
    }
}
