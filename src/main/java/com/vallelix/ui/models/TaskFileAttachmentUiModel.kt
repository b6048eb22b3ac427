/*
 * An attachment as shown on screen; fileUrl may be null.
 */
package com.vallelix.ui.models

data class TaskFileAttachmentUiModel(
    val eid: String,
    val name: String,
    val fileUrl: String?,
)
