/*
 * Builds the Rule that decides whether one message option is offered. provideRule reads the
 * message's permissions, recipient types, lock, pin and deletion state, picks the builder for the
 * option and applies it to a fresh Rule for the message; the builders make the decision.
 */
package com.vallelix.usecase.messageoptions

import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.ui.fragments.options.message.Rule

class MessageOptionsRuleFactory {
    /**
     * The rule for option on message, built by that option's builder. Pinning needs the PIN
     * permission and a message sent to the whole network or to a group.
     */
    fun provideRule(
        option: OptionType,
        message: MessageModel,
        network: NetworkResponse,
        translation: TranslationModel?,
        ignoringOptions: Set<OptionType>,
    ): Rule {
        val canPin = MessageModel.MessagePermission.PIN in message.permissions
        val toNetwork = "network" in message.recipientTypes
        val toGroup = "group" in message.recipientTypes
        // A message with no restrictionState counts as unlocked.
        val isLocked = message.restrictionState?.isLocked == true
        // The when is an expression with no else branch, so every OptionType must have a builder
        // here.
        val builder: (Rule) -> Unit = when (option) {
            // The last argument tells the translate builder whether REMOVE_TRANSLATION is being
            // left out of the list.
            OptionType.TRANSLATE -> TranslateRuleBuilder(
                message.isDeleted,
                network.isTranslationEnabled,
                translation,
                OptionType.REMOVE_TRANSLATION in ignoringOptions
            )
            OptionType.REMOVE_TRANSLATION -> ShowOriginalContentRuleBuilder(translation, message.isDeleted)
            // PIN and UNPIN get opposite last arguments: a null pinnedUntil for PIN, a set one for
            // UNPIN.
            OptionType.PIN -> PinRuleBuilder(canPin, toNetwork, toGroup, message.pinnedUntil == null)
            OptionType.UNPIN -> UnpinRuleBuilder(canPin, toNetwork, toGroup, message.pinnedUntil != null)
            OptionType.UNLOCK -> UnlockRuleBuilder(message)
            OptionType.UNVOTE -> UnVoteRuleBuilder(message.hasUserVoted, isLocked, message.isEnded)
            OptionType.REINSTATE_EVENT -> ReinstateEventRuleBuilder(message.isCancelled)
            OptionType.REPORT -> ReportMessageRuleBuilder
            OptionType.NOTIFICATION_ON -> NotificationOnRuleBuilder(message)
            OptionType.NOTIFICATION_OFF -> NotificationOffRuleBuilder(message)
        }
        // also runs the builder on the new Rule and then returns that Rule.
        return Rule(message).also(builder)
    }
}
