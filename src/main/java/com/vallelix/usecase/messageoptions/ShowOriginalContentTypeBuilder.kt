/*
 * Applies the RuleType unary plus operator to UPDATE, COMMENT and NEWS, the same three types that
 * TranslateTypeBuilder uses.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.module.data.model.domain.MessageModel.Type
import com.vallelix.ui.fragments.options.RuleType

internal object ShowOriginalContentTypeBuilder : (RuleType<Type>) -> Unit {
    override fun invoke(ruleType: RuleType<Type>) {
        with(ruleType) {
            +Type.UPDATE
            +Type.COMMENT
            +Type.NEWS
        }
    }
}
