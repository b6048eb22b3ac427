/*
 * Builds the list of actions a user may take on one message, given its network. The message and
 * its translation are read as one pair, and only the first pair is used. Options that the caller
 * or the parent-task check ignore are dropped first. Each remaining option is then kept only if
 * its rule from the rule factory allows it.
 */
package com.vallelix.usecase.messageoptions

import com.gojuno.koptional.rxjava3.filterSome
import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.module.data.model.domain.HasPinModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.MessageOptionModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.MessageRepository
import com.vallelix.storage.repository.message.MessageTranslationRepository
import com.vallelix.usecase.GetNetworkUseCase
import com.vallelix.util.combineLatestWithPair
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Scheduler

class GetMessageOptionsUseCase(
    @IoScheduler private val ioScheduler: Scheduler,
    private val messageRepository: MessageRepository,
    private val translationRepository: MessageTranslationRepository,
    private val getNetworkUseCase: GetNetworkUseCase,
    private val messageOptionsRuleFactory: MessageOptionsRuleFactory,
) {
    /**
     * If the network lookup returns null, the result completes empty. The message stream is
     * filtered to present values, so nothing emits until the message exists. A missing translation
     * becomes null. Switching to the io scheduler before the map matters, because mapping can
     * block on a repository read.
     */
    fun execute(messageEid: String, networkEid: String, ignoringOptions: Set<OptionType>): Maybe<List<MessageOptionModel>> =
        getNetworkUseCase.getNetwork(networkEid)?.let { network ->
            combineLatestWithPair(
                messageRepository.observeByEid(messageEid).filterSome(),
                translationRepository.observeByEid(messageEid)
            )
                .observeOn(ioScheduler)
                .firstElement()
                .map { (message, translation) ->
                    message.toOptions(
                        network = network,
                        translation = translation.toNullable(),
                        ignoringOptions = ignoringOptions + getIgnoringOptions(message)
                    )
                }
        } ?: Maybe.empty()

    // Comments on tasks cannot be translated
    private fun getIgnoringOptions(model: MessageModel) = model.getParentMessage()?.let { parentModel ->
        when (parentModel.type) {
            MessageModel.Type.TASK -> setOf(
                OptionType.REMOVE_TRANSLATION,
                OptionType.TRANSLATE
            )
            else -> emptySet()
        }
    } ?: emptySet()

    /**
     * Only a comment with a non-empty parent eid yields a parent, so any other message type gives
     * null. This blocks until the repository stream first emits.
     */
    private fun MessageModel.getParentMessage(): MessageModel? {
        return (this as? CommentModel)?.parentEid
            ?.takeIf { it.isNotEmpty() }
            ?.let { messageRepository.observeByEid(it).blockingFirst().toNullable() }
    }

    /**
     * The ignore set is also passed to the rule, so a rule may depend on which options are
     * excluded.
     */
    private fun isOptionAvailable(
        option: OptionType,
        model: MessageModel,
        network: NetworkResponse,
        translation: TranslationModel?,
        ignoringOptions: Set<OptionType>,
    ) = messageOptionsRuleFactory.provideRule(option, model, network, translation, ignoringOptions).isAllowed

    /**
     * The result keeps the declaration order of OptionType.
     */
    private fun MessageModel.toOptions(
        network: NetworkResponse,
        translation: TranslationModel?,
        ignoringOptions: Set<OptionType>
    ) = OptionType.values()
        .filterNot { ignoringOptions.contains(it) }
        .filter { isOptionAvailable(it, this, network, translation, ignoringOptions) }
        .map {
            // Only UNPIN carries the pin expiry, and it is null when the model does not implement
            // HasPinModel.
            if (it == OptionType.UNPIN) MessageOptionModel(
                eid,
                it,
                type,
                (this as? HasPinModel)?.pinnedUntil
            ) else MessageOptionModel(eid, it, type)
        }
}
