/*
 * Configures a Rule by message type only, with no permission or custom condition step.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.ui.fragments.options.message.Rule

internal object ReportMessageRuleBuilder :
    (Rule) -> Unit {
    override fun invoke(buildRule: Rule) {
        buildRule.byType(ReportMessageTypeBuilder)
    }
}
