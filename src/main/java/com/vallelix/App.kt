/*
 * Builds the app's shared objects once per process and joins them by hand: the schedulers, one
 * Gson, one Retrofit client and its services, the database with its update trigger, the
 * repositories and the use cases. The public fields hold the objects that other code reads from
 * the App instance. Each field is set in onCreate, so reading one earlier throws
 * UninitializedPropertyAccessException. The ViewModel factory builds CreateTaskViewModel from
 * these shared objects plus use cases made fresh for each view model.
 */
package com.vallelix

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.gson.GsonBuilder
import com.vallelix.api.webservice.AnnouncementsService
import com.vallelix.api.webservice.TaskService
import com.vallelix.api.webservice.UploadService
import com.vallelix.api.webservice.UserService
import com.vallelix.storage.DBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.FeatureAnnouncementRepository
import com.vallelix.storage.repository.MessageRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.message.MessageTranslationRepository
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.ui.models.mappers.AttachmentUiMappers
import com.vallelix.usecase.CreateTaskUseCase
import com.vallelix.usecase.DeleteTaskUseCase
import com.vallelix.usecase.FetchAndStoreTaskUseCase
import com.vallelix.usecase.FetchAndStoreTasksUseCase
import com.vallelix.usecase.GetActiveUserUseCaseRx
import com.vallelix.usecase.GetFeatureAnnouncementsUseCase
import com.vallelix.usecase.GetNetworkUseCase
import com.vallelix.usecase.GetUserUseCase
import com.vallelix.usecase.StringProvider
import com.vallelix.usecase.UpdateTaskUseCase
import com.vallelix.usecase.messageoptions.GetMessageOptionsUseCase
import com.vallelix.usecase.messageoptions.MessageOptionsRuleFactory
import com.vallelix.usecase.uploader.CancelUploadUseCase
import com.vallelix.usecase.uploader.StartUploadUseCase
import com.vallelix.usecase.uploader.UploadRepository
import com.vallelix.util.SpannableStringFormatter
import com.vallelix.util.alert.ScheduledNewsAlertFormatter
import com.vallelix.viewmodel.tasks.CreateTaskInteractor
import com.vallelix.viewmodel.tasks.CreateTaskViewModel
import io.reactivex.rxjava3.schedulers.Schedulers
import nl.vallelix.korian.R
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's start: creates the app's objects and joins them. The API is reached at the
 * api_base_url string, or at the system property vallelix.api.url where it is set.
 */
class App : Application() {
    lateinit var dbHandler: DBHandler
    lateinit var userRepository: UserRepository
    lateinit var getNetworkUseCase: GetNetworkUseCase
    lateinit var messageRepository: MessageRepository
    lateinit var messageTranslationRepository: MessageTranslationRepository
    lateinit var taskRepository: TaskRepository
    lateinit var fetchAndStoreTasksUseCase: FetchAndStoreTasksUseCase
    lateinit var fetchAndStoreTaskUseCase: FetchAndStoreTaskUseCase
    lateinit var deleteTaskUseCase: DeleteTaskUseCase
    lateinit var uploadRepository: UploadRepository
    lateinit var featureAnnouncementRepository: FeatureAnnouncementRepository
    lateinit var getFeatureAnnouncementsUseCase: GetFeatureAnnouncementsUseCase
    lateinit var getMessageOptionsUseCase: GetMessageOptionsUseCase
    lateinit var scheduledNewsAlertFormatter: ScheduledNewsAlertFormatter
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate() {
        super.onCreate()
        // One IO pool, shared by every repository and use case that takes a scheduler.
        val ioScheduler = Schedulers.io()
        val mainHandler = Handler(Looper.getMainLooper())
        // Runs each task by posting it to the main thread's Handler, so work on this scheduler
        // lands on the main looper.
        val uiScheduler = Schedulers.from { mainHandler.post(it) }
        // One shared worker thread, so work scheduled on it runs in the order it was scheduled.
        val singleThreadScheduler = Schedulers.single()
        // The pattern has no zone, so dates are read and written in the device's default time
        // zone. DBHandler gets this same Gson, so stored rows use this form too.
        val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
        // The system property wins over the string resource. Retrofit rejects a base URL without a
        // trailing slash, so build() throws in that case.
        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty(API_URL_PROPERTY) ?: getString(R.string.api_base_url))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
        val taskService = retrofit.create(TaskService::class.java)

        // A single trigger instance must reach both DBHandler and the repositories; with separate
        // instances, writes would never reach the listeners.
        val dbUpdateTrigger = DBUpdateTrigger()
        // SQLiteOpenHelper opens the database file lazily, on the first read or write.
        dbHandler = DBHandler(this, gson, dbUpdateTrigger)
        userRepository = UserRepository()
        getNetworkUseCase = GetNetworkUseCase()
        messageRepository = MessageRepository(dbHandler, dbUpdateTrigger)
        messageTranslationRepository = MessageTranslationRepository()
        taskRepository = TaskRepository(dbHandler, dbUpdateTrigger, ioScheduler)
        val getActiveUserUseCase = GetActiveUserUseCaseRx(userRepository)
        fetchAndStoreTasksUseCase = FetchAndStoreTasksUseCase(taskService, taskRepository, getActiveUserUseCase, ioScheduler)
        fetchAndStoreTaskUseCase = FetchAndStoreTaskUseCase(taskService, taskRepository, ioScheduler)
        deleteTaskUseCase = DeleteTaskUseCase(taskService)
        featureAnnouncementRepository = FeatureAnnouncementRepository()
        getFeatureAnnouncementsUseCase = GetFeatureAnnouncementsUseCase(
            featureAnnouncementRepository,
            retrofit.create(AnnouncementsService::class.java)
        )
        getMessageOptionsUseCase = GetMessageOptionsUseCase(
            ioScheduler,
            messageRepository,
            messageTranslationRepository,
            getNetworkUseCase,
            MessageOptionsRuleFactory()
        )
        scheduledNewsAlertFormatter = ScheduledNewsAlertFormatter(SpannableStringFormatter(), this)

        // One UploadRepository is shared by the start use case, the cancel use case and the
        // interactor, so all three see the same uploads.
        uploadRepository = UploadRepository()
        val getUserUseCase = GetUserUseCase(retrofit.create(UserService::class.java))
        val startUploadUseCase = StartUploadUseCase(
            contentResolver,
            uploadRepository,
            retrofit.create(UploadService::class.java),
            ioScheduler
        )
        // Holds a single initializer, keyed by CreateTaskViewModel, so asking this factory for any
        // other ViewModel class throws.
        viewModelFactory = viewModelFactory {
            initializer {
                // Runs once for each new ViewModel, so each one gets its own interactor and task
                // use cases. The repositories, the services and startUploadUseCase stay shared.
                val interactor = CreateTaskInteractor(
                    userRepository,
                    uploadRepository,
                    taskRepository,
                    CancelUploadUseCase(uploadRepository, ioScheduler),
                    CreateTaskUseCase(taskService),
                    UpdateTaskUseCase(taskService),
                    getUserUseCase,
                    startUploadUseCase,
                    ioScheduler
                )
                // This needs this@App because inside initializer, a bare this is the
                // CreationExtras receiver.
                CreateTaskViewModel(
                    interactor,
                    StringProvider(this@App),
                    AttachmentUiMappers(),
                    uiScheduler,
                    singleThreadScheduler
                )
            }
        }
    }

    companion object {
        /**
         * Read with System.getProperty at startup and checked before the resource string.
         */
        const val API_URL_PROPERTY = "vallelix.api.url"
    }
}
