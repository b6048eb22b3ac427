/*
 * Reads and writes single messages in DBHandler and turns the stored JSON into MessageModel
 * subtypes. observeByEid re-reads the row each time DBUpdateTrigger fires Messages, and task
 * writes fire that index too. The read runs on whichever thread fired the trigger, or on the
 * subscribing thread for the first item.
 */
package com.vallelix.storage.repository

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.storage.DBHandler
import io.reactivex.rxjava3.core.Observable

class MessageRepository(
    private val dbHandler: DBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
) {
    /** Emits the stored message, or an empty Optional while there is none, again after each write. */
    fun observeByEid(messageEid: String): Observable<Optional<MessageModel>> =
        dbUpdateTrigger.observe(DBUpdateTriggerIndex.Messages)
            .map { dbHandler.getMessage(messageEid)?.toModel().toOptional() }

    /**
     * Goes through DBHandler's transaction, so observers of this eid get a new value after it
     * commits.
     */
    fun save(networkEid: String, message: MessageResponse) = dbHandler.saveMessage(networkEid, message)

    /**
     * Chooses by type: "task" gives a TaskModel and "comment" a CommentModel. Any other type gives
     * a MessageModel whose type is the uppercased string, so "news" gives NEWS. Recipients without
     * a type are skipped when recipientTypes is collected.
     */
    private fun MessageResponse.toModel(): MessageModel {
        // Each permission string must equal a MessagePermission name exactly. valueOf throws
        // IllegalArgumentException for any other string, as does the type lookup below for an
        // unknown type, and the error reaches the observer.
        val permissions = permissions.orEmpty().map { MessageModel.MessagePermission.valueOf(it) }.toSet()
        return when (type) {
            "task" -> TaskModel.fromLegacyMessage(this)
            "comment" -> CommentModel(eid, parentEid, isDeleted, permissions)
            else -> MessageModel(
                eid = eid,
                type = MessageModel.Type.valueOf(type.uppercase()),
                isDeleted = isDeleted,
                permissions = permissions,
                recipientTypes = recipients.orEmpty().mapNotNull { it.type }.toSet(),
                pinnedUntil = pinnedUntil,
                subscribed = isSubscribed,
                restrictionState = RestrictableModel.RestrictionState(isLocked),
                hasUserVoted = hasUserVoted,
                isEnded = isEnded,
                isCancelled = isCancelled,
            )
        }
    }
}
