/*
 * Hands the Rule NotificationOffTypeBuilder through byType and a NotificationOffCustomCondition
 * built from the given message through custom.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.fragments.options.message.Rule

internal class NotificationOffRuleBuilder(private val messageModel: MessageModel) :
    (Rule) -> Unit {
    override fun invoke(buildRule: Rule) {
        with(buildRule) {
            byType(NotificationOffTypeBuilder)
            custom(NotificationOffCustomCondition(messageModel))
        }
    }
}
