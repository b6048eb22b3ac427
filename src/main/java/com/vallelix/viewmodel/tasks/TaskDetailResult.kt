/*
 * Lists every outcome a task detail flow can report, including loading progress, the loaded task
 * with the active user and a flag, deletion, errors, permission and download events, and a request
 * to open images at a given position.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.TaskModel

sealed class TaskDetailResult {
    data class LoadingStarted(val isRefreshing: Boolean) : TaskDetailResult()
    object LoadingCompleted : TaskDetailResult()
    object TaskDeleted : TaskDetailResult()
    object NoCachedData : TaskDetailResult()
    data class LoadingSucceeded(val activeUserEid: String, val task: TaskModel, val taskManagementV2: Boolean) :
        TaskDetailResult()

    data class Error(val throwable: Throwable) : TaskDetailResult()
    object UpdateStatusFailed : TaskDetailResult()
    object RequestStoragePermission : TaskDetailResult()
    object FileDownloadStarted : TaskDetailResult()
    data class OpenImages(val imageUrls: List<String>, val imageNames: List<String>, val selectedPosition: Int) : TaskDetailResult()
}
