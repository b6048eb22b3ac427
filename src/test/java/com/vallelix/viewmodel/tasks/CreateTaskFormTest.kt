/*
 * Tests how CreateTaskViewModel fills its form state. It covers loading a stored task, choosing an
 * assignee, uploading and deleting attachments, failed uploads, and dropping uploads when the
 * ViewModel is cleared.
 */
package com.vallelix.viewmodel.tasks

import androidx.lifecycle.ViewModelStore
import com.gojuno.koptional.None
import com.google.gson.JsonParser
import com.vallelix.AppTest
import com.vallelix.ui.models.TaskAssigneeUiModel
import com.vallelix.viewmodel.tasks.CreateTaskState.Status
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat

class CreateTaskFormTest : AppTest() {

    @Test
    fun loadingATaskFillsTheFormWithItsAssigneeTitleDueDateAndFiles() {
        val eid = seedTask("form", "Fix the door", "bob", "2026-12-20T10:00:00")
        // Replaces the seeded attachments with two files, only one of which has a fileUrl.
        standIn.networks.getValue("form").tasks.getValue(eid).add("attachments", JsonParser.parseString(
            """[{"eid": "f1", "name": "door.pdf", "size": 3, "fileUrl": "http://files/f1"}, {"eid": "f2", "name": "draft.txt", "size": 1}]"""
        ))
        // The task is synced into the database before the form loads it.
        app.fetchAndStoreTaskUseCase.execute("form", eid).blockingAwait()
        val viewModel = createTaskViewModel()
        val states = viewModel.state.test()

        viewModel.subscribeForUploads()
        viewModel.fetchTaskDetails("form", eid)
        val state = states.awaitUntil { it.last().userModel != null && it.last().attachmentIds.isNotEmpty() }.last()

        assertTrue(states.values().any { it.status == Status.FETCHING_TASK })
        assertEquals(TaskAssigneeUiModel("bob", "http://img/bob.png", "Bob Jones"), state.userModel)
        // editTaskTitle and editTaskDeadLine are OneShot values, so each take here uses them up.
        assertEquals("Fix the door", state.editTaskTitle.take())
        // The stored due date comes back as a Date in the default time zone, as SimpleDateFormat
        // parses it.
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-20 10:00"), state.editTaskDeadLine.take())
        // Only the attachment with a fileUrl is listed.
        assertEquals(listOf("f1"), state.attachmentIds)
        assertEquals(listOf("door.pdf"), state.files.map { it.fileName })

        viewModel.fetchTaskDetails("form", "missing")
        // An unknown task ends in ERROR_FETCHING_TASK.
        states.awaitUntil { it.last().status == Status.ERROR_FETCHING_TASK }
    }

    @Test
    fun assigneeIsTheSignedInUserThenTheChosenOne() {
        signIn("form")
        val viewModel = createTaskViewModel()
        val states = viewModel.state.test()

        // loadData makes the signed-in user the assignee.
        viewModel.loadData()
        states.awaitUntil { it.last().userModel == TaskAssigneeUiModel("ann", "http://img/ann.png", "Ann Smith") }
        viewModel.fetchSelectedUser("form", "cat")
        // A chosen user replaces the signed-in one.
        states.awaitUntil { it.last().userModel == TaskAssigneeUiModel("cat", "", "Cat Lee") }
        viewModel.fetchSelectedUser("form", "nobody")
        // A user the network lacks gives an error.
        states.awaitUntil { it.last().isError }
    }

    @Test
    fun uploadsAreListedAsFilesOrImagesAndCanBeDeleted() {
        val viewModel = createTaskViewModel()
        val states = viewModel.state.test()
        viewModel.subscribeForUploads()

        viewModel.uploadFile(fileUri("plan.pdf", "the plan"), "upload")
        viewModel.uploadFile(fileUri("photo.png", "pixels"), "upload")
        // Waits until both uploads have server eids.
        val state = states.awaitUntil { it.last().attachmentIds.size == 2 }.last()

        assertTrue(states.values().any { it.status == Status.UPLOADING_ATTACHMENT })
        assertEquals(Status.CAN_CREATE, state.status)
        // The PDF is listed in files and the PNG in imagesAndVideos, following their MIME types.
        assertEquals(listOf("plan.pdf"), state.files.map { it.fileName })
        assertEquals(listOf("photo.png"), state.imagesAndVideos.map { it.fileName })
        val files = standIn.networks.getValue("upload").fileBytes
        // The server stored the first file's bytes under the first attachment id.
        assertArrayEquals("the plan".toByteArray(), files.getValue(state.attachmentIds[0]))

        viewModel.deleteUpload("upload", state.files.single().uploadId)
        // Deleting the file upload leaves only the image's id.
        assertEquals(state.attachmentIds.drop(1), states.awaitUntil { it.last().files.isEmpty() }.last().attachmentIds)
    }

    @Test
    fun failedUploadIsCancelledAndReported() {
        val viewModel = createTaskViewModel()
        val states = viewModel.state.test()

        // The upload of a missing file still returns the form to CAN_CREATE.
        viewModel.uploadFile("file:///missing/gone.txt", "upload")
        assertEquals(Status.CAN_CREATE, states.awaitUntil { it.size == 2 }.last().status)

        viewModel.subscribeForUploads()
        // Once uploads are followed, the failed upload is not listed.
        assertTrue(states.awaitUntil { it.size == 3 }.last().files.isEmpty())

        // The server refuses the first file while the second is being attached.
        viewModel.uploadFile(fileUri("refused.txt", "no"), "nowhere")
        viewModel.uploadFile(fileUri("kept.txt", "yes"), "upload")
        // Only the upload to the known network stays listed, with one attachment id.
        states.awaitUntil { it.last().files.map { file -> file.fileName } == listOf("kept.txt") && it.last().attachmentIds.size == 1 }
    }

    @Test
    fun clearingTheViewModelDropsItsUploads() {
        val store = ViewModelStore()
        val viewModel = createTaskViewModel(store)
        val states = viewModel.state.test()
        viewModel.subscribeForUploads()
        viewModel.uploadFile(fileUri("notes.txt", "notes"), "upload")
        val uploadId = states.awaitUntil { it.last().attachmentIds.isNotEmpty() }.last().files.single().uploadId

        // Clearing the store clears the ViewModel.
        store.clear()

        // The upload is gone from the repository afterwards.
        assertEquals(None, app.uploadRepository.observeUploadById(uploadId).blockingFirst())
    }
}
