/*
 * Tests task creation, editing, syncing, status changes and deletion against the server. Each test
 * checks what the server holds in its network's tasks and what the app's ViewModel states and
 * repository emit. Each test uses its own network name, so stored tasks never mix.
 */
package com.vallelix.usecase

import com.gojuno.koptional.None
import com.vallelix.AppTest
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.viewmodel.tasks.CreateTaskState.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.LocalDateTime
import retrofit2.HttpException
import java.util.Date

class TaskJobsTest : AppTest() {

    @Test
    fun createTaskStoresItOnTheServer() {
        signIn("create")
        val viewModel = createTaskViewModel()
        val states = viewModel.state.test()
        // Uploads are followed before the file is sent, so the finished upload's server eid shows
        // up in attachmentIds.
        viewModel.subscribeForUploads()
        viewModel.uploadFile(fileUri("list.txt", "gloves"), "create")
        val attachmentIds = states.awaitUntil { it.last().attachmentIds.isNotEmpty() }.last().attachmentIds

        viewModel.createTask("create", "bob", "user", "Order gloves", "todo", attachmentIds, LocalDateTime.of(2026, 12, 20, 10, 30))
        val statuses = states.awaitUntil { it.last().status == Status.TASK_END_OPERATION_COMPLETED }.map { it.status }

        // indexOf gives -1 when the status never came, so the check fails then too; CREATING_TASK
        // must also come before the final status.
        assertTrue(statuses.indexOf(Status.CREATING_TASK) in 0 until statuses.lastIndex)
        val task = standIn.networks.getValue("create").tasks.values.single()
        assertEquals("Order gloves", task["title"].asString)
        assertEquals("todo", task["taskType"].asString)
        // The date and time reach the server as a local ISO string with seconds and no zone.
        assertEquals("2026-12-20T10:30:00", task["dueDate"].asString)
        assertEquals(listOf("bob"), task["recipients"].asJsonArray.map { it.asJsonObject["eid"].asString })
        assertEquals(attachmentIds, task["attachments"].asJsonArray.map { it.asJsonObject["eid"].asString })
    }

    @Test
    fun createTaskWithoutTimeSendsNoDueDateAndAServerErrorIsShown() {
        val viewModel = createTaskViewModel()
        val states = viewModel.state.test()
        viewModel.createTask("undated", "bob", "user", "Undated", "todo", emptyList(), null)
        states.awaitUntil { it.last().status == Status.TASK_END_OPERATION_COMPLETED }
        // A null date and time is sent as a JSON null due date.
        assertTrue(standIn.networks.getValue("undated").tasks.values.single()["dueDate"].isJsonNull)

        // An assignee the network does not know makes the server refuse. The state returns to
        // CAN_CREATE with an error, and nothing more is stored.
        viewModel.createTask("undated", "nobody", "user", "For nobody", "todo", emptyList(), null)
        val state = states.awaitUntil { it.last().isError }.last()

        assertEquals(Status.CAN_CREATE, state.status)
        assertEquals(1, standIn.networks.getValue("undated").tasks.size)
    }

    @Test
    fun editTaskSavesTheNewTitleDueDateAndAttachments() {
        val eid = seedTask("edit", "Old title", "ann", "2026-12-20T10:00:00")
        val viewModel = createTaskViewModel()
        val states = viewModel.state.test()

        viewModel.editTask("edit", eid, LocalDateTime.of(2027, 1, 5, 9, 0), "New title", emptyList())
        val statuses = states.awaitUntil { it.last().status == Status.TASK_END_OPERATION_COMPLETED }.map { it.status }

        assertTrue(Status.UPDATING_TASK in statuses)
        val task = standIn.networks.getValue("edit").tasks.getValue(eid)
        assertEquals("New title", task["title"].asString)
        assertEquals("2027-01-05T09:00:00", task["dueDate"].asString)
        // Editing with an empty list clears the attachments.
        assertEquals(0, task["attachments"].asJsonArray.size())

        // Editing an unknown eid gives an error and leaves the form creatable.
        viewModel.editTask("edit", "missing", null, "Nothing", emptyList())
        assertEquals(Status.CAN_CREATE, states.awaitUntil { it.last().isError }.last().status)
    }

    @Test
    fun syncedTaskListsAreStoredApartAndSorted() {
        signIn("sync")
        // The caller receives three tasks, two dated and one not, one of them self-written. The
        // caller also sends one task to another user, and one task passes between two other users.
        seedTask("sync", "Later", "ann", "2026-12-20T10:00:00")
        seedTask("sync", "Undated", "ann")
        seedTask("sync", "Earlier", "ann", "2026-12-18T10:00:00", authorEid = "ann")
        seedTask("sync", "For Bob", "bob", authorEid = "ann")
        seedTask("sync", "Bob's for Cat", "cat")
        val observer = app.taskRepository.observeAll("sync").test()

        app.fetchAndStoreTasksUseCase.getMyTasks("sync").blockingAwait()
        app.fetchAndStoreTasksUseCase.getOtherTasks("sync").blockingAwait()
        // getMyTasks finished first, so once otherTasks shows up both lists are stored.
        val tasks = observer.awaitUntil { it.last().otherTasks.isNotEmpty() }.last()

        // Undated tasks come first, then tasks by due date; the task between two other users is in
        // neither list.
        assertEquals(listOf("Undated", "Earlier", "Later"), tasks.myTasks.map { it.title })
        assertEquals(listOf("For Bob"), tasks.otherTasks.map { it.title })
    }

    @Test
    fun syncedTaskIsStoredAndEmitted() {
        val eid = seedTask("single", "Call Bob", "ann")
        val observer = app.taskRepository.observeSingle("single", eid).test()
        // Before the sync, the single-task observer emits None.
        assertEquals(None, observer.awaitUntil { true }.single())

        app.fetchAndStoreTaskUseCase.execute("single", eid).blockingAwait()

        assertEquals("Call Bob", observer.awaitUntil { it.size == 2 }.last().toNullable()?.title)
    }

    @Test
    fun failedTaskSyncReachesTheSubscriberAndStoresNothing() {
        // A task the server lacks fails with an HTTP error, and nothing is written to the
        // database.
        app.fetchAndStoreTaskUseCase.execute("single", "missing").test().await().assertError(HttpException::class.java)

        assertNull(app.dbHandler.getTask("single", "missing"))
    }

    @Test
    fun completingATaskMovesItBehindOpenOnesAndReopeningBack() {
        signIn("status")
        val first = seedTask("status", "First", "ann")
        seedTask("status", "Second", "ann", "2026-12-20T10:00:00")
        app.fetchAndStoreTasksUseCase.getMyTasks("status").blockingAwait()
        val observer = app.taskRepository.observeAll("status").test()
        // Waits for the first emission so that the sizes below count one update each.
        observer.awaitUntil { true }
        val completer = UserResponse("bob", "Bob Jones")
        val date = Date(1_800_000_000_000)

        app.taskRepository.updateTaskStatus("status", first, true, completer, date).blockingAwait()
        // A completed task moves behind open ones, even behind a dated one.
        assertEquals(listOf("Second", "First"), observer.awaitUntil { it.size == 2 }.last().myTasks.map { it.title })
        val stored = app.dbHandler.getTask("status", first)!!
        assertEquals(completer, stored.completedBy)
        assertEquals(date, stored.completedDate)

        app.taskRepository.updateTaskStatus("status", first, false).blockingAwait()
        // Reopening restores the undated-first order.
        assertEquals(listOf("First", "Second"), observer.awaitUntil { it.size == 3 }.last().myTasks.map { it.title })
    }

    @Test
    fun deletingATaskRemovesItFromTheServer() {
        val eid = seedTask("delete", "Old", "ann")

        app.deleteTaskUseCase.execute("delete", eid).blockingAwait()

        // After deletion, the server's network no longer has the eid.
        assertFalse(eid in standIn.networks.getValue("delete").tasks)
    }
}
