/*
 * Applies the RuleType unary plus operator to UPDATE and NEWS, the two message types passed to the
 * pin rule.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.module.data.model.domain.MessageModel.Type
import com.vallelix.ui.fragments.options.RuleType

internal object PinTypeBuilder : (RuleType<Type>) -> Unit {
    override fun invoke(ruleType: RuleType<Type>) {
        with(ruleType) {
            +Type.UPDATE
            +Type.NEWS
        }
    }
}
