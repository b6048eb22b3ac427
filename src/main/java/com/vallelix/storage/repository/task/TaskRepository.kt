/*
 * Reads and writes tasks through the database handler and exposes them as reactive streams. Each
 * emission of the Tasks update trigger makes the observe methods re-read the database on the IO
 * scheduler and convert rows to task models. They then drop any result equal to the previous one.
 * The save methods write right away on the caller's thread, while status updates are deferred into
 * a Completable that does nothing until subscribed.
 */
package com.vallelix.storage.repository.task

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.module.data.model.domain.toTasksModelList
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import java.util.Date

class TaskRepository(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    @IoScheduler private val scheduler: Scheduler,
) {

    // Open tasks first, then ordered by due date
    private val tasksComparator: Comparator<MessageResponse> =
        compareBy<MessageResponse> { it.isCompleted }
            .thenComparator { first, second -> compareValues(first.dueDate, second.dueDate) }

    /**
     * Both collections are re-read on every Tasks trigger. distinctUntilChanged compares them with
     * the data class equals, so a read that changes nothing emits nothing.
     */
    fun observeAll(networkEid: String): Observable<TaskCollections> {
        return dbUpdateTrigger
            .observe(DBUpdateTriggerIndex.Tasks)
            .observeOn(scheduler)
            .map { getTasks(networkEid) }
            .distinctUntilChanged()
    }

    /**
     * RxJava streams cannot carry null, so a missing or deleted task is emitted as an empty
     * Optional rather than ending the stream.
     */
    fun observeSingle(networkEid: String, taskEid: String): Observable<Optional<TaskModel>> {
        return dbUpdateTrigger
            .observe(DBUpdateTriggerIndex.Tasks)
            .observeOn(scheduler)
            .map { getTask(networkEid, taskEid).toOptional() }
            .distinctUntilChanged()
    }

    /**
     * The collection type's string value selects which stored list these messages are written
     * under.
     */
    fun saveMultiple(networkEid: String, messages: List<MessageResponse>, collectionType: TasksCollectionType) {
        dbHandler.setTasks(networkEid, messages, collectionType.value)
    }

    fun saveSingle(networkEid: String, message: MessageResponse) {
        dbHandler.replaceTask(networkEid, message)
    }

    fun updateTaskStatus(
        networkEid: String,
        messageEid: String,
        isCompleted: Boolean,
        completedBy: UserResponse? = null,
        completedDate: Date? = null,
    ): Completable {
        // The database write is deferred until subscription. It runs on the subscribing thread
        // because no scheduler is applied here.
        return Completable.fromCallable {
            dbHandler.updateTaskStatus(networkEid, messageEid, isCompleted, completedBy, completedDate)
        }
    }

    private fun getTasks(networkEid: String): TaskCollections {
        return TaskCollections(
            getSortedTasksCollection(networkEid, TasksCollectionType.MY_TASKS),
            getSortedTasksCollection(networkEid, TasksCollectionType.OTHER_TASKS)
        )
    }

    /**
     * Raw messages are sorted before mapping. Since false sorts before true, an open task due
     * later still precedes a completed task due earlier. Within the same status, compareValues
     * puts null due dates first.
     */
    private fun getSortedTasksCollection(networkEid: String, type: TasksCollectionType): List<TaskModel> =
        dbHandler.getTasks(networkEid, type.value).sortedWith(tasksComparator).toTasksModelList()

    private fun getTask(networkEid: String, taskEid: String): TaskModel? =
        dbHandler.getTask(networkEid, taskEid)?.let { TaskModel.fromLegacyMessage(it) }

    data class TaskCollections(val myTasks: List<TaskModel>, val otherTasks: List<TaskModel>)

    enum class TasksCollectionType(val value: String) {
        MY_TASKS("my_tasks"),
        OTHER_TASKS("other_tasks"),
    }
}
