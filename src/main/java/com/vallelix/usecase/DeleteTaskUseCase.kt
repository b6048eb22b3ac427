/*
 * Deletes one task by forwarding the network and task ids to the task service.
 */
package com.vallelix.usecase

import com.vallelix.api.webservice.TaskService
import io.reactivex.rxjava3.core.Completable

class DeleteTaskUseCase(private val taskService: TaskService) {
    fun execute(networkEid: String, taskEid: String): Completable {
        return taskService.deleteTask(networkEid, taskEid)
    }
}
