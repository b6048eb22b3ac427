/*
 * Holds the display state for one task's detail screen: preformatted text such as creation date
 * and assignee labels, completion counts, attachments, and flags for status change, splitting,
 * editing and deletion.
 */
package com.vallelix.ui.models

import java.util.Date

/**
 * As a data class, equality and copy() cover every property, including the attachments list and
 * the mutable Date, so two models are equal only when all of these match.
 */
data class TaskDetailUiModel(
    val eid: String,
    val title: String,
    val isCompleted: Boolean,
    val authorName: String?,
    val dateCreated: String?,
    val assignedToUserEid: String?,
    val assignedToGroupEid: String?,
    val assignedToLabel: String?,
    val assignedToAvatarUrl: String?,
    val completedByEid: String?,
    val completedByLabel: String?,
    val completedByAvatarUrl: String?,
    val completedByMultipleLabel: String?,
    val isAllowedToChangeStatus: Boolean,
    val attachments: List<TaskFileAttachmentUiModel>,
    val isShowSplitTask: Boolean,
    val completedByCount: Int,
    val notCompletedByCount: Int,
    val dueDate: Date?,
    val canEditTask: Boolean,
    val canDeleteTask: Boolean,
)
