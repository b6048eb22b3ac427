/*
 * Fetches a single task with its recipients, author, completer and attachments embedded, then
 * saves it in the task repository. The fetched value is discarded, and callers only learn whether
 * the fetch succeeded.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.TaskService
import com.vallelix.dagger.IoScheduler
import com.vallelix.extensions.logOrReport
import com.vallelix.storage.repository.task.TaskRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler

class FetchAndStoreTaskUseCase(
    private val taskService: TaskService,
    private val taskRepository: TaskRepository,
    @IoScheduler private val ioScheduler: Scheduler
) {

    /**
     * The request and the save both run on the I/O scheduler. On failure the error is logged or
     * reported and still passed on, so nothing is saved and the caller receives the error.
     */
    fun execute(networkEid: String, taskEid: String): Completable {
        return taskService.getTask(
            networkEid = networkEid,
            taskEid = taskEid,
            embed = "recipients,author,completedBy,attachments"
        )
            .subscribeOn(ioScheduler)
            .observeOn(ioScheduler)
            .doOnSuccess { taskRepository.saveSingle(networkEid, it) }
            .doOnError { it.logOrReport(TAG) }
            .ignoreElement()
    }

    companion object {
        private val TAG: String = FetchAndStoreTaskUseCase::class.java.simpleName
    }

}
