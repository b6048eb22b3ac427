/*
 * Decides whether notifications can be turned off for a message.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.SubscribableModel

/**
 * As a () -> Boolean, an instance is called like a lambda with no arguments.
 */
internal class NotificationOffCustomCondition(private val messageModel: MessageModel) :
    () -> Boolean {
    /**
     * A message that is not a SubscribableModel, or whose isSubscribed() gives null, yields false.
     */
    override fun invoke(): Boolean {
        // Only subscribable messages that are subscribed qualify
        return (messageModel as? SubscribableModel)?.isSubscribed() ?: false
    }
}
