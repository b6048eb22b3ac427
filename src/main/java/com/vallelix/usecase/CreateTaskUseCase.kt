/*
 * Builds a task-creation request from plain arguments and passes it to the task service, returning
 * that service's Completable unchanged. The due date, the recipient list and the attachment
 * entries are all derived before the call.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.TaskService
import com.vallelix.extensions.toIsoString
import com.vallelix.module.data.model.api.request.CreateTaskRequest
import com.vallelix.module.data.model.api.request.MessageAttachmentRequest
import com.vallelix.module.data.model.api.request.Recipient
import io.reactivex.rxjava3.core.Completable
import org.threeten.bp.LocalDateTime

class CreateTaskUseCase(private val taskService: TaskService) {

    fun execute(
        networkEid: String,
        recipientEid: String,
        recipientType: String,
        title: String,
        taskType: String,
        attachmentIds: List<String>,
        time: LocalDateTime?
    ): Completable {
        // A null time leaves the due date null; otherwise toIsoString formats it.
        val dueDate = time?.toIsoString()
        // Only one recipient is ever sent, built from the eid and type pair.
        val recipients = listOf(Recipient(recipientEid, recipientType))
        // Each attachment id becomes its own entry, so an empty list sends no attachments.
        val attachments = attachmentIds.map { MessageAttachmentRequest(it) }
        val createTaskRequest =
            CreateTaskRequest("task", recipients, taskType, title, attachments, dueDate)

        return taskService.createTask(networkEid, createTaskRequest)
    }

}
