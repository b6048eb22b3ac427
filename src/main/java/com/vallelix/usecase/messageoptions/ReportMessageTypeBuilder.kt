/*
 * Applies the RuleType unary plus operator to six message types, APP_UPDATE, UPDATE, COMMENT,
 * EVENT, NEWS and POLL, for the report rule.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.module.data.model.domain.MessageModel.Type
import com.vallelix.ui.fragments.options.RuleType

internal object ReportMessageTypeBuilder : (RuleType<Type>) -> Unit {
    override fun invoke(ruleType: RuleType<Type>) {
        with(ruleType) {
            +Type.APP_UPDATE
            +Type.UPDATE
            +Type.COMMENT
            +Type.EVENT
            +Type.NEWS
            +Type.POLL
        }
    }
}
