package com.vallelix.module.data.model.api.response

import com.vallelix.module.data.model.domain.FileModel
import java.util.Date

/**
 * A message of any type ("task", "comment", "news", "poll", "update", "event", "app_update") as
 * the API sends it and the local database keeps it. Fields a type doesn't use stay unset.
 */
data class MessageResponse(
    val eid: String,
    val type: String,
    val title: String? = null,
    val taskType: String? = null,
    val isCompleted: Boolean = false,
    val dueDate: Date? = null,
    val recipients: List<UserResponse>? = null,
    val author: UserResponse? = null,
    val completedBy: UserResponse? = null,
    val completedDate: Date? = null,
    val attachments: List<FileModel>? = null,
    val parentEid: String? = null,
    val isDeleted: Boolean = false,
    val permissions: List<String>? = null,
    val pinnedUntil: Date? = null,
    val isSubscribed: Boolean? = null,
    val isLocked: Boolean = false,
    val hasUserVoted: Boolean = false,
    val isEnded: Boolean = false,
    val isCancelled: Boolean = false,
)
