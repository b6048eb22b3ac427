/*
 * Applies the RuleType unary plus operator to EVENT alone, the only message type given to the
 * reinstate-event rule.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.module.data.model.domain.MessageModel.Type
import com.vallelix.ui.fragments.options.RuleType

internal object ReinstateEventTypeBuilder : (RuleType<Type>) -> Unit {

    override fun invoke(ruleType: RuleType<Type>) {
        ruleType.apply {
            +Type.EVENT
        }
    }
}
