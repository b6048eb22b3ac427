/*
 * Sends a task's new title, attachments and due date to the task service and returns its
 * Completable.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.TaskService
import com.vallelix.extensions.toIsoString
import com.vallelix.module.data.model.api.request.MessageAttachmentRequest
import com.vallelix.module.data.model.api.request.UpdateTaskRequest
import io.reactivex.rxjava3.core.Completable
import org.threeten.bp.LocalDateTime

class UpdateTaskUseCase(private val taskService: TaskService) {

    fun execute(
        networkEid: String,
        taskEid: String,
        title: String,
        attachmentIds: List<String>,
        time: LocalDateTime?
    ): Completable {
        // A null time sends a null due date.
        val dueDate = time?.toIsoString()
        // Each attachment id becomes its own entry, so an empty list sends an empty attachment
        // list.
        val attachments = attachmentIds.map { MessageAttachmentRequest(it) }
        val updateTaskRequest = UpdateTaskRequest("task", dueDate, title, attachments)

        return taskService.updateTask(networkEid, taskEid, updateTaskRequest)
    }

}
