/*
 * Defines a closed set of commands for creating or editing a task: user lookup, creating and
 * updating the task, uploading and deleting files, subscribing for uploads, and loading an
 * existing task's details. Because the class is sealed, a when over these commands can be checked
 * for exhaustiveness.
 */
package com.vallelix.viewmodel.tasks

import org.threeten.bp.LocalDateTime

sealed class CreateTaskAction {
    object FetchCurrentUser : CreateTaskAction()
    data class SubscribeForUploads(val messageId: String) : CreateTaskAction()
    data class CreateTask(
        val networkEid: String,
        val recipientEid: String,
        val recipientType: String,
        val title: String,
        val taskType: String,
        val dueDate: LocalDateTime?,
        val attachmentIds: List<String>
    ) : CreateTaskAction()
    /**
     * Carries no recipient or task type, so an update can only change the title, due date and
     * attachments.
     */
    data class UpdateTask(
        val networkEid: String,
        val taskEid: String,
        val title: String,
        val dueDate: LocalDateTime?,
        val attachmentIds: List<String>
    ) : CreateTaskAction()
    /**
     * uploadType defaults to null, so callers may omit it.
     */
    data class UploadFile(
        val fileUri: String,
        val networkEid: String,
        val messageId: String,
        val uploadType: String? = null
    ) : CreateTaskAction()
    data class DeleteUpload(
        val networkEid: String,
        val messageEid: String,
        val uploadId: Long
    ) : CreateTaskAction()
    data class FetchUser(val networkEid: String, val userId: String) : CreateTaskAction()
    data class FetchTaskDetail(
        val networkEid: String,
        val taskEid: String,
        val messageId: String
    ) : CreateTaskAction()
}
