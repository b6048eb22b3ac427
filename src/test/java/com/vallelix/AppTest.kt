/*
 * Base for tests that drive the real App against an HTTP server started once per test class. All
 * tests of a class share standIn, whose networks start with the same users and announcements. The
 * helpers sign in, create the ViewModel, seed tasks, write files, and wait for emissions while
 * running the main looper.
 */
package com.vallelix

import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import apistandin.ApiStandIn
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.viewmodel.tasks.CreateTaskViewModel
import io.reactivex.rxjava3.observers.TestObserver
import java.io.File
import kotlin.io.path.createTempDirectory
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs App as Robolectric starts it, against an API stand-in started for each test class. Each
 * test works in its own network of the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    protected val app get() = RuntimeEnvironment.getApplication() as App

    /**
     * Closes the database after every test, before Robolectric sets up the next App.
     */
    @After
    fun closeDatabase() = app.dbHandler.close()

    /** What sign-in saves: the signed-in user and the network. */
    protected fun signIn(networkEid: String, isTranslationEnabled: Boolean = true) {
        // Saves the same user eid the server treats as caller, so server and app agree on who is
        // signed in.
        app.userRepository.saveActiveUser(UserModel("ann", UserModel.Name("Ann Smith"), "http://img/ann.png"))
        app.getNetworkUseCase.saveNetwork(NetworkResponse(networkEid, isTranslationEnabled))
    }

    /** The ViewModel as a screen gets it from App, kept in store. */
    protected fun createTaskViewModel(store: ViewModelStore = ViewModelStore()) =
        ViewModelProvider.create(store, app.viewModelFactory)[CreateTaskViewModel::class]

    /** A task the stand-in holds already, as another client would have written it; gives its eid. */
    protected fun seedTask(networkEid: String, title: String, recipientEid: String, dueDate: String? = null, authorEid: String = "bob"): String {
        val network = standIn.networks.getValue(networkEid)
        // Eids count up per network: the first seeded task is t1, the second t2.
        val eid = "t${network.tasks.size + 1}"
        // Title and dueDate are pasted into the JSON as they are, so they must not hold quotes. A
        // null dueDate becomes a JSON null. Author and recipient are copied from the network's
        // user entries.
        network.tasks[eid] = JsonParser.parseString(
            """{"eid": "$eid", "type": "task", "title": "$title", "isCompleted": false, "dueDate": ${dueDate?.let { "\"$it\"" }},
                "author": ${network.users[authorEid]}, "recipients": [${network.users[recipientEid]}], "attachments": []}"""
        ).asJsonObject
        return eid
    }

    /** A file: URI of a new file with text in it. */
    protected fun fileUri(name: String, text: String): String =
        Uri.fromFile(File(createTempDirectory().toFile(), name).apply { writeText(text) }).toString()

    /** Runs the main looper until the values seen satisfy done. */
    protected fun <T : Any> TestObserver<T>.awaitUntil(done: (List<T>) -> Boolean): List<T> {
        val deadline = System.currentTimeMillis() + 5000
        // Waits for at least one value, even when done would accept an empty list.
        while (values().isEmpty() || !done(values())) {
            check(System.currentTimeMillis() < deadline) { "Timed out with ${values()}" }
            // Idling the main looper runs work posted to the main thread; the sleep gives
            // background schedulers time.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return values()
    }

    companion object {
        lateinit var standIn: ApiStandIn
        private lateinit var server: HttpServer

        private val USERS = """[{"eid": "ann", "fullName": "Ann Smith", "avatarThumbnailUrl": "http://img/ann.png"},
            {"eid": "bob", "fullName": "Bob Jones", "avatarThumbnailUrl": "http://img/bob.png"},
            {"eid": "cat", "fullName": "Cat Lee"}]"""
        private val ANNOUNCEMENTS = (1..25).joinToString(prefix = "[", postfix = "]") { """{"eid": "a$it", "title": "Feature $it"}""" }
        /**
         * One network per test area keeps tests from seeing each other's data.
         */
        private val NETWORKS = listOf("create", "undated", "edit", "sync", "single", "status", "delete", "form", "upload", "options", "news")

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            val networks = NETWORKS.joinToString { """"$it": {"users": $USERS, "announcements": $ANNOUNCEMENTS}""" }
            standIn = ApiStandIn("""{"caller": "ann", "networks": {$networks}}""")
            // Port 0 lets the system choose a free port.
            server = standIn.start(0)
            System.setProperty(App.API_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() = server.stop(0)
    }
}
