/*
 * Holds the immutable screen state for creating or editing a task: the assignee, attachment lists,
 * uploaded attachment ids, a progress status, and one-shot title and deadline values for
 * prefilling.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.ui.models.TaskAssigneeUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.compose.ComposeAttachmentUiModel
import com.vallelix.viewmodel.rx.OneShot
import java.util.Date

data class CreateTaskState(
    val userModel: TaskAssigneeUiModel? = null,
    val isError: Boolean = false,
    val files: List<ComposeAttachmentUiModel> = listOf(),
    val imagesAndVideos: List<ComposeAttachmentUiModel> = listOf(),
    val attachmentIds: List<String> = listOf(),
    val status: Status = Status.CAN_CREATE,
    val editTaskTitle: OneShot<String> = OneShot.empty(),
    val editTaskDeadLine: OneShot<Date> = OneShot.empty()
) : UiStateWithId by UiStateWithIdDelegate() {
    /**
     * Set in the initializer, so each copy() recomputes it. For example, 2 files and 3 images give
     * 5, which equals the limit.
     */
    val attachmentCount = files.size + imagesAndVideos.size
    /**
     * Exposes the private limit so readers of the state can compare it with attachmentCount.
     */
    val maxAttachmentCount = MAX_ATTACHMENT_COUNT

    enum class Status {
        CAN_CREATE,
        UPLOADING_ATTACHMENT,
        CREATING_TASK,
        UPDATING_TASK,
        TASK_END_OPERATION_COMPLETED,
        FETCHING_TASK,
        ERROR_FETCHING_TASK
    }

    companion object {
        private const val MAX_ATTACHMENT_COUNT = 5
    }
}
