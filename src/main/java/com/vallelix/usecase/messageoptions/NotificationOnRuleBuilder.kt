/*
 * Configures a Rule with NotificationOnTypeBuilder by type and a NotificationOnCustomCondition,
 * which is true only for a SubscribableModel message that is not yet subscribed.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.fragments.options.message.Rule

internal class NotificationOnRuleBuilder(private val messageModel: MessageModel) :
    (Rule) -> Unit {
    override fun invoke(buildRule: Rule) {
        with(buildRule) {
            byType(NotificationOnTypeBuilder)
            custom(NotificationOnCustomCondition(messageModel))
        }
    }
}
