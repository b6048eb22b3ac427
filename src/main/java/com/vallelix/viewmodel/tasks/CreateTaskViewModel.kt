/*
 * Drives a screen that creates or edits a task. Each public method wraps its arguments in a
 * CreateTaskAction and posts it, and stateReducer turns each CreateTaskResult into a new
 * CreateTaskState copy. The upload-related calls and fetchTaskDetails share one random id, so
 * uploads that are started, listed and deleted all fall under the same group. When the view model
 * is cleared, that group is handed back to the interactor.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.dagger.SingleThreadScheduler
import com.vallelix.dagger.UiScheduler
import com.vallelix.module.data.model.domain.HasTaskModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.ui.models.TaskAssigneeUiModel
import com.vallelix.ui.models.mappers.AttachmentUiMappers
import com.vallelix.usecase.StringProvider
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.RxViewModel

import io.reactivex.rxjava3.core.Scheduler

import org.threeten.bp.LocalDateTime

import java.util.UUID

class CreateTaskViewModel(
    private val interactor: CreateTaskInteractor,
    val stringProvider: StringProvider,
    private val attachmentUiMappers: AttachmentUiMappers,
    @UiScheduler uiScheduler: Scheduler,
    @SingleThreadScheduler reduceScheduler: Scheduler
) : RxViewModel<CreateTaskAction, CreateTaskResult, CreateTaskState>(interactor, uiScheduler, reduceScheduler) {

    /**
     * This id is created on first use and then stays fixed for the life of the instance.
     * fetchTaskDetails, subscribeForUploads, uploadFile, deleteUpload and onCleared all pass this
     * same value.
     */
    private val tempMessageEid by lazy { UUID.randomUUID().toString() }

    override fun getDefaultState() = CreateTaskState()

    fun loadData() {
        postAction(CreateTaskAction.FetchCurrentUser)
    }

    fun fetchTaskDetails(networkId: String, taskId: String) {
        postAction(CreateTaskAction.FetchTaskDetail(networkId, taskId, tempMessageEid))
    }

    fun editTask(networkEid: String, taskEid: String, time: LocalDateTime?, title: String, attachmentIds: List<String>) {
        // UpdateTask takes title before time, which is the reverse of this method's parameter
        // order.
        postAction(
            CreateTaskAction.UpdateTask(
                networkEid,
                taskEid,
                title,
                time,
                attachmentIds
            )
        )
    }

    fun subscribeForUploads() {
        postAction(CreateTaskAction.SubscribeForUploads(tempMessageEid))
    }

    fun createTask(
        networkEid: String,
        recipientEid: String,
        recipientType: String,
        title: String,
        taskType: String,
        attachmentIds: List<String>,
        time: LocalDateTime?
    ) {
        // CreateTask takes time before attachmentIds, which is the reverse of this method's
        // parameter order.
        postAction(
            CreateTaskAction.CreateTask(
                networkEid,
                recipientEid,
                recipientType,
                title,
                taskType,
                time,
                attachmentIds
            )
        )
    }

    fun uploadFile(
        fileUri: String,
        networkId: String,
        uploadType: String? = null
    ) {
        postAction(CreateTaskAction.UploadFile(fileUri, networkId, tempMessageEid, uploadType))
    }

    fun deleteUpload(
        networkId: String,
        uploadId: Long
    ) {
        postAction(CreateTaskAction.DeleteUpload(networkId, tempMessageEid, uploadId))
    }

    fun fetchSelectedUser(networkEid: String, userId: String) {
        postAction(CreateTaskAction.FetchUser(networkEid, userId))
    }

    /**
     * Each branch returns a copy, and fields it does not name keep their previous values. For an
     * Uploads result of types file, image, video and audio, the file goes to files and the image
     * and video go to imagesAndVideos. The audio upload appears in neither list, but if it has
     * Finished its uploadEid still goes into attachmentIds. For SelectedUser, a null thumbnail or
     * name becomes an empty string.
     */
    override fun stateReducer() = { state: CreateTaskState, result: CreateTaskResult ->
        when (result) {
            is CreateTaskResult.CurrentUser -> state.copy(
                userModel = TaskAssigneeUiModel(
                    eid = result.userModel.eid,
                    thumbnail = result.userModel.avatarUrl,
                    name = result.userModel.name.fullName
                )
            )
            is CreateTaskResult.SelectedUser -> state.copy(
                userModel = TaskAssigneeUiModel(
                    eid = result.userResponse.eid,
                    thumbnail = result.userResponse.avatarThumbnailUrl ?: "",
                    name = result.userResponse.fullName ?: ""
                )
            )
            is CreateTaskResult.Uploads -> state.copy(
                files = attachmentUiMappers.uploads(result.uploads.filter { it.uploadType == "file" }),
                imagesAndVideos = attachmentUiMappers.uploads(result.uploads.filter { it.uploadType == "image" || it.uploadType == "video" }),
                attachmentIds = result.uploads.mapNotNull { (it.state as? UploadModel.State.Finished)?.uploadEid },
                status = getTaskOperationStateFromUploads(result)
            )
            is CreateTaskResult.EditTaskDetailResult -> {
                // The recipients list must not be empty, because first() throws on an empty list.
                // Only the first recipient becomes the assignee.
                val recipientDetails = result.taskModel.recipients.first()
                // The deadline is null unless the task model is a HasTaskModel. Title and deadline
                // are wrapped in OneShot rather than stored as plain values.
                state.copy(
                    userModel = TaskAssigneeUiModel(
                        eid = recipientDetails.eid,
                        name = recipientDetails.name ?: "",
                        thumbnail = recipientDetails.thumbnailUrl
                    ),
                    editTaskTitle = OneShot(result.taskModel.title),
                    editTaskDeadLine = OneShot(
                        (result.taskModel as? HasTaskModel)
                            ?.dueDate
                    )
                )
            }
            is CreateTaskResult.Error -> state.copy(
                isError = true,
                status = CreateTaskState.Status.CAN_CREATE
            )
            is CreateTaskResult.TaskOperationState -> state.copy(status = result.status)
            is CreateTaskResult.UploadFailed -> state.copy(status = CreateTaskState.Status.CAN_CREATE)
        }
    }

    /**
     * For example, one Finished upload plus one InProgress upload gives UPLOADING_ATTACHMENT. An
     * empty list, or a list with no InProgress upload, gives CAN_CREATE.
     */
    private fun getTaskOperationStateFromUploads(result: CreateTaskResult.Uploads) =
        if (result.uploads.any { it.state is UploadModel.State.InProgress }) CreateTaskState.Status.UPLOADING_ATTACHMENT else CreateTaskState.Status.CAN_CREATE

    override fun onCleared() {
        // If tempMessageEid was never used before this point, reading it here creates a fresh id.
        interactor.clearUploads(tempMessageEid)
        super.onCleared()
    }
}
