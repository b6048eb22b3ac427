/*
 * Request body for creating a task, with its recipients, attachments and an optional due date.
 */
package com.vallelix.module.data.model.api.request

data class CreateTaskRequest(
    val messageType: String,
    val recipients: List<Recipient>,
    val taskType: String,
    val title: String,
    val attachments: List<MessageAttachmentRequest>,
    val dueDate: String?,
)
