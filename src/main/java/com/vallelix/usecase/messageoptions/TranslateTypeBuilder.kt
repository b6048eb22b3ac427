/*
 * Applies the RuleType unary plus operator to UPDATE, COMMENT and NEWS, matching the three types
 * in ShowOriginalContentTypeBuilder.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.module.data.model.domain.MessageModel.Type
import com.vallelix.ui.fragments.options.RuleType

internal object TranslateTypeBuilder : (RuleType<Type>) -> Unit {
    override fun invoke(ruleType: RuleType<Type>) {
        with(ruleType) {
            +Type.UPDATE
            +Type.COMMENT
            +Type.NEWS
        }
    }
}
