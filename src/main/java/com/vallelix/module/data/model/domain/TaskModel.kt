/*
 * Domain task built from a stored MessageResponse. It keeps the title, completion, due date,
 * recipients and attachments.
 */
package com.vallelix.module.data.model.domain

import com.vallelix.module.data.model.api.response.MessageResponse
import java.util.Date

/**
 * Passes only eid and TASK to MessageModel, so a task's permissions, recipient types and pin stay
 * at their empty defaults.
 */
data class TaskModel(
    override val eid: String,
    val title: String,
    val isCompleted: Boolean,
    override val dueDate: Date?,
    val recipients: List<Recipient>,
    val attachments: List<FileModel>,
) : MessageModel(eid, Type.TASK), HasTaskModel {

    data class Recipient(val eid: String, val name: String?, val thumbnailUrl: String?)

    companion object {
        /**
         * Turns nulls into defaults: a missing title gives "", and missing recipients or
         * attachments give empty lists. Each recipient's type is dropped.
         */
        fun fromLegacyMessage(message: MessageResponse) = TaskModel(
            eid = message.eid,
            title = message.title.orEmpty(),
            isCompleted = message.isCompleted,
            dueDate = message.dueDate,
            recipients = message.recipients.orEmpty().map { Recipient(it.eid, it.fullName, it.avatarThumbnailUrl) },
            attachments = message.attachments.orEmpty(),
        )
    }
}

/**
 * Keeps the input order, one task per response.
 */
fun List<MessageResponse>.toTasksModelList(): List<TaskModel> = map { TaskModel.fromLegacyMessage(it) }
