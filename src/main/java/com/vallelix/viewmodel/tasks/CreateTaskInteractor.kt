/*
 * Turns the create-task screen's stream of actions into one merged stream of results. Each action
 * type goes to its own transformer, and all of them run on the IO scheduler. Fetching users,
 * creating, updating and fetching a task, and watching uploads use switchMap, so a newer action of
 * the same type drops the run still in progress. Uploads and upload deletions use flatMap, so
 * several can run at once. The upload repository is shared state: started uploads, attachments of
 * a fetched task and cancellations all go into it, and the subscribe branch reads it back by
 * message id.
 */
package com.vallelix.viewmodel.tasks

import com.gojuno.koptional.Optional
import com.gojuno.koptional.rxjava3.filterSome
import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.domain.FileModel
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.usecase.CreateTaskUseCase
import com.vallelix.usecase.GetUserUseCase
import com.vallelix.usecase.UpdateTaskUseCase
import com.vallelix.usecase.uploader.CancelUploadUseCase
import com.vallelix.usecase.uploader.StartUploadUseCase
import com.vallelix.usecase.uploader.UploadRepository
import com.vallelix.viewmodel.rx.Interactor
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.core.Scheduler

/**
 * Every processor below runs its repository and use-case calls on ioScheduler, because
 * actionProcessor switches the action stream to it first.
 */
class CreateTaskInteractor(
    private val userRepository: UserRepository,
    private val uploadRepository: UploadRepository,
    private val taskRepository: TaskRepository,
    private val cancelUploadUseCase: CancelUploadUseCase,
    private val createTaskUseCase: CreateTaskUseCase,
    private val updateTaskUseCase: UpdateTaskUseCase,
    private val getUserUseCase: GetUserUseCase,
    private val startUploadUseCase: StartUploadUseCase,
    @IoScheduler private val ioScheduler: Scheduler
) : Interactor<CreateTaskAction, CreateTaskResult> {

    override fun actionProcessor() =
        ObservableTransformer<CreateTaskAction, CreateTaskResult> {
            // publish lets the eight ofType branches share one subscription to the upstream, so
            // each action is seen once by the branch for its type. An action type that is not
            // listed here produces no result.
            it.observeOn(ioScheduler)
                .publish { o ->
                    Observable.merge(
                        listOf(
                            o.ofType(CreateTaskAction.FetchCurrentUser::class.java).compose(activeUserProcessor),
                            o.ofType(CreateTaskAction.CreateTask::class.java).compose(createTaskProcessor),
                            o.ofType(CreateTaskAction.FetchUser::class.java).compose(getUserTaskProcessor),
                            o.ofType(CreateTaskAction.UploadFile::class.java).compose(uploadFileProcessor),
                            o.ofType(CreateTaskAction.FetchTaskDetail::class.java).compose(fetchTaskDetailProcessor),
                            o.ofType(CreateTaskAction.UpdateTask::class.java).compose(updateTaskProcessor),
                            o.ofType(CreateTaskAction.DeleteUpload::class.java).compose(deleteUploadProcessor),
                            o.ofType(CreateTaskAction.SubscribeForUploads::class.java).compose(allFileUploadsProcessor)
                        )
                    )
                }
        }

    private val activeUserProcessor: ObservableTransformer<CreateTaskAction.FetchCurrentUser, CreateTaskResult> =
        ObservableTransformer {
            // filterSome drops empty values, so nothing is emitted until an active user exists. A
            // repeated FetchCurrentUser restarts the observation.
            it.switchMap {
                userRepository.observeActiveUser()
                    .filterSome()
                    .map { currentUser -> CreateTaskResult.CurrentUser(currentUser) }
            }
        }

    private val allFileUploadsProcessor: ObservableTransformer<CreateTaskAction.SubscribeForUploads, CreateTaskResult> =
        ObservableTransformer {
            // Emits the full upload list for the message each time the repository changes it. A
            // new subscription for another message id replaces the old one.
            it.switchMap { action ->
                uploadRepository.observeUploadByMessageId(action.messageId)
                    .flatMap { uploads -> Observable.just(CreateTaskResult.Uploads(uploads)) }
            }
        }

    private val deleteUploadProcessor: ObservableTransformer<CreateTaskAction.DeleteUpload, CreateTaskResult> =
        ObservableTransformer {
            // The cancels emit no items, so this branch never produces a result. Its effect is
            // only the change it makes to the upload repository.
            it.flatMapCompletable { action ->
                cancelUploadUseCase.execute(action.uploadId)
            }
                .toObservable()
        }

    private val createTaskProcessor:
            ObservableTransformer<CreateTaskAction.CreateTask, CreateTaskResult> =
        ObservableTransformer {
            // On success the results arrive in the order CREATING_TASK, then
            // TASK_END_OPERATION_COMPLETED, because the use case's own stream carries no items. On
            // failure the completion status is skipped and Error follows CREATING_TASK. In both
            // cases this inner run then ends, while the outer stream stays alive.
            it.switchMap { action ->
                createTaskUseCase.execute(
                    networkEid = action.networkEid,
                    recipientEid = action.recipientEid,
                    recipientType = action.recipientType,
                    title = action.title,
                    taskType = action.taskType,
                    attachmentIds = action.attachmentIds,
                    time = action.dueDate
                )
                    .toObservable<CreateTaskResult>()
                    .startWithItem(CreateTaskResult.TaskOperationState(CreateTaskState.Status.CREATING_TASK))
                    .concatWith(Observable.just(CreateTaskResult.TaskOperationState(CreateTaskState.Status.TASK_END_OPERATION_COMPLETED)))
                    .onErrorReturn { err ->
                        CreateTaskResult.Error(err)
                    }
            }
        }


    private val updateTaskProcessor:
            ObservableTransformer<CreateTaskAction.UpdateTask, CreateTaskResult> =
        ObservableTransformer {
            // Same sequence as task creation, but it starts with UPDATING_TASK. A second
            // UpdateTask issued before the first one finishes unsubscribes the first.
            it.switchMap { action ->
                updateTaskUseCase.execute(
                    networkEid = action.networkEid,
                    taskEid = action.taskEid,
                    title = action.title,
                    attachmentIds = action.attachmentIds,
                    time = action.dueDate
                )
                    .toObservable<CreateTaskResult>()
                    .startWithItem(CreateTaskResult.TaskOperationState(CreateTaskState.Status.UPDATING_TASK))
                    .concatWith(Observable.just(CreateTaskResult.TaskOperationState(CreateTaskState.Status.TASK_END_OPERATION_COMPLETED)))
                    .onErrorReturn { err ->
                        CreateTaskResult.Error(err)
                    }
            }
        }

    private val getUserTaskProcessor:
            ObservableTransformer<CreateTaskAction.FetchUser, CreateTaskResult> =
        ObservableTransformer {
            // Emits a SelectedUser for each value. A failure becomes a single Error result and
            // ends only this lookup.
            it.switchMap { action ->
                getUserUseCase.observeUser(action.networkEid, action.userId)
                    .map<CreateTaskResult> { user ->
                        CreateTaskResult.SelectedUser(
                            user
                        )
                    }
                    .onErrorReturn { err ->
                        CreateTaskResult.Error(err)
                    }
                    .toObservable()
            }
        }

    private val uploadFileProcessor:
            ObservableTransformer<CreateTaskAction.UploadFile, CreateTaskResult> =
        ObservableTransformer {
            // flatMap keeps every started upload under observation at the same time, so a new
            // UploadFile does not stop an earlier one.
            it.flatMap { fileAction ->
                startUploadUseCase
                    .execute(
                        fileUri = fileAction.fileUri,
                        networkId = fileAction.networkEid,
                        messageId = fileAction.messageId,
                        uploadType = fileAction.uploadType
                    )
                    .flatMapObservable {
                        // Watches the upload under the id that start returned. filterSome skips
                        // moments when that id has no entry, and the filter below passes only
                        // Failed states, so progress and success produce no result here.
                        uploadRepository.observeUploadById(it)
                    }
                    .filterSome()
                    // Failed uploads are cancelled and then reported
                    .filter { it.state is UploadModel.State.Failed }
                    .flatMapSingle { upload ->
                        cancelUploadUseCase.execute(upload.id).toSingleDefault(upload)
                    }
                    .map<CreateTaskResult> { CreateTaskResult.UploadFailed(it) }
                    .onErrorReturn { err ->
                        CreateTaskResult.Error(err)
                    }
            }
        }

    private val fetchTaskDetailProcessor:
            ObservableTransformer<CreateTaskAction.FetchTaskDetail, CreateTaskResult> =
        ObservableTransformer {
            // FETCHING_TASK is emitted first. After that, each emission of the stored task
            // produces either EditTaskDetailResult or ERROR_FETCHING_TASK, and a stream error maps
            // to ERROR_FETCHING_TASK.
            it.switchMap { taskDetail ->
                taskRepository.observeSingle(taskDetail.networkEid, taskDetail.taskEid)
                    .map { taskOptional: Optional<TaskModel> ->
                        val task = taskOptional.toNullable()
                        // True only when the task exists and has a non-null, non-empty recipient
                        // list. An empty Optional, null recipients or zero recipients all lead to
                        // ERROR_FETCHING_TASK. Only file attachments with a non-null fileUrl are
                        // kept, which is what makes the !! below hold. Each kept file gets a fresh
                        // id from getNextUploadId. This repeats on every emission of the task.
                        if (task?.recipients?.isEmpty() == false) {
                            // Existing file attachments are stored as already finished uploads
                            uploadRepository.saveNewUploads(
                                task.attachments
                                    .filterIsInstance<FileModel>()
                                    .filter { it.fileUrl != null }
                                    .map { attachment ->
                                        UploadModel(
                                            id = uploadRepository.getNextUploadId(),
                                            messageId = taskDetail.messageId,
                                            mimeType = attachment.mimeType,
                                            size = attachment.size,
                                            uploadType = "file",
                                            fileName = attachment.name,
                                            fileUri = attachment.fileUrl!!,
                                            state = UploadModel.State.Finished(attachment.eid)
                                        )
                                    }
                            )
                            // Returned after the attachments are saved, so an uploads subscription
                            // for the same messageId can already list them as Finished.
                            CreateTaskResult.EditTaskDetailResult(task)
                        } else
                            CreateTaskResult.TaskOperationState(CreateTaskState.Status.ERROR_FETCHING_TASK)
                    }
                    .onErrorReturn { CreateTaskResult.TaskOperationState(CreateTaskState.Status.ERROR_FETCHING_TASK) }
                    .startWithItem(CreateTaskResult.TaskOperationState(CreateTaskState.Status.FETCHING_TASK))
            }
        }

    /**
     * Called directly rather than through an action, so it runs on the caller's thread and not on
     * ioScheduler.
     */
    fun clearUploads(messageId: String) = uploadRepository.clearUploads(messageId)
}
