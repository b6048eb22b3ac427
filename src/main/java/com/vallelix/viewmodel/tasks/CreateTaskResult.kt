/*
 * Defines the closed set of outcomes the task-creation flow can report: the current or selected
 * assignee, an operation status, an error, failed or listed uploads, and a task loaded for
 * editing.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.module.data.model.domain.UserModel

/**
 * Because the class is sealed, a `when` over these results can be exhaustive.
 */
sealed class CreateTaskResult {
    data class CurrentUser(val userModel: UserModel) : CreateTaskResult()

    data class SelectedUser(val userResponse: UserResponse) : CreateTaskResult()

    /**
     * Carries the same Status enum that CreateTaskState holds.
     */
    data class TaskOperationState(val status: CreateTaskState.Status) :
        CreateTaskResult()

    data class Error(val throwable: Throwable) : CreateTaskResult()

    data class UploadFailed(val upload: UploadModel) : CreateTaskResult()

    data class Uploads(val uploads: List<UploadModel>) : CreateTaskResult()

    data class EditTaskDetailResult(val taskModel: TaskModel) : CreateTaskResult()
}
