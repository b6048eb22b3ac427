/*
 * Request body to update a task's type, title, optional due date and attachments.
 */
package com.vallelix.module.data.model.api.request

data class UpdateTaskRequest(
    val messageType: String,
    val dueDate: String?,
    val title: String,
    val attachments: List<MessageAttachmentRequest>,
)
