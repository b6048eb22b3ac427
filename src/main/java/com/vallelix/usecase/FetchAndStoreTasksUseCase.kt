/*
 * Fetches two task collections for a network: the tasks assigned to the active user, and the tasks
 * that user authored for others. Each collection is saved under its own collection type in the
 * repository. Both methods look up the active user synchronously and run the request and the save
 * on the I/O scheduler. They log or report errors without swallowing them and complete without a
 * value.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.TaskService
import com.vallelix.dagger.IoScheduler
import com.vallelix.extensions.logOrReport
import com.vallelix.storage.repository.task.TaskRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler

class FetchAndStoreTasksUseCase(
    private val taskService: TaskService,
    private val taskRepository: TaskRepository,
    private val getActiveUserUseCaseRx: GetActiveUserUseCaseRx,
    @IoScheduler private val ioScheduler: Scheduler
) {

    /**
     * Both requests share this embed list. Tasks come back as messages, each carrying its
     * recipients, author, completer and attachments.
     */
    val embed: String =
        "messages,messages.recipients,messages.author,messages.completedBy,messages.attachments"

    /**
     * The active user lookup blocks the calling thread when this method is called, before anyone
     * subscribes.
     */
    fun getMyTasks(networkEid: String): Completable =
        taskService.getMyTasks(
            networkEid = networkEid,
            assigneeEid = getActiveUserUseCaseRx.execute().blockingGet().eid,
            embed = embed,
            authorProperties = "EID,fullName"
        )
            .subscribeOn(ioScheduler)
            .observeOn(ioScheduler)
            .doOnSuccess {
                taskRepository.saveMultiple(
                    networkEid,
                    it.messages,
                    TaskRepository.TasksCollectionType.MY_TASKS
                )
            }
            .doOnError { it.logOrReport(TAG) }
            .ignoreElement()

    fun getOtherTasks(networkEid: String): Completable {
        // The same eid is sent as author and as excluded recipient, so tasks the user assigned to
        // themselves are not part of this collection.
        val activeUserEid = getActiveUserUseCaseRx.execute().blockingGet().eid

        return taskService.getOtherTasks(
            networkEid = networkEid,
            authorEid = activeUserEid,
            excludedRecipientEid = activeUserEid,
            embed = embed,
            authorProperties = "EID,fullName"
        )
            .subscribeOn(ioScheduler)
            .observeOn(ioScheduler)
            .doOnSuccess {
                taskRepository.saveMultiple(
                    networkEid,
                    it.messages,
                    TaskRepository.TasksCollectionType.OTHER_TASKS
                )
            }
            .doOnError { it.logOrReport(TAG) }
            .ignoreElement()
    }

    companion object {
        private val TAG: String = FetchAndStoreTasksUseCase::class.java.simpleName
    }

}
