/*
 * An assignee as shown on screen, with an optional thumbnail URL.
 */
package com.vallelix.ui.models

data class TaskAssigneeUiModel(
    val eid: String,
    val thumbnail: String?,
    val name: String,
)
