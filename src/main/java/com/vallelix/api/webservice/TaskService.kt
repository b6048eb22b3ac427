/*
 * Retrofit calls on a network's tasks. Create, update and delete go to the messages path and
 * report only success or error as Completable. Reads return a MessageResponse or a list of them.
 * The task list is fetched from the tasks path in two ways: by assignee, or by author minus one
 * recipient.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.request.CreateTaskRequest
import com.vallelix.module.data.model.api.request.UpdateTaskRequest
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.TasksResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface TaskService {
    /**
     * Being a Completable, this call does not hand back the new task's eid.
     */
    @POST("networks/{networkEid}/messages")
    fun createTask(@Path("networkEid") networkEid: String, @Body request: CreateTaskRequest): Completable

    /**
     * A null dueDate is left out of the JSON body, because the Gson built in App does not
     * serialize nulls.
     */
    @PUT("networks/{networkEid}/messages/{taskEid}")
    fun updateTask(
        @Path("networkEid") networkEid: String,
        @Path("taskEid") taskEid: String,
        @Body request: UpdateTaskRequest,
    ): Completable

    @DELETE("networks/{networkEid}/messages/{taskEid}")
    fun deleteTask(@Path("networkEid") networkEid: String, @Path("taskEid") taskEid: String): Completable

    /**
     * Answers the task as a MessageResponse, the same form DBHandler stores.
     */
    @GET("networks/{networkEid}/messages/{taskEid}")
    fun getTask(
        @Path("networkEid") networkEid: String,
        @Path("taskEid") taskEid: String,
        @Query("embed") embed: String,
    ): Single<MessageResponse>

    /** The tasks assigned to assigneeEid. */
    @GET("networks/{networkEid}/tasks")
    fun getMyTasks(
        @Path("networkEid") networkEid: String,
        @Query("assignee") assigneeEid: String,
        @Query("embed") embed: String,
        @Query("authorProperties") authorProperties: String,
    ): Single<TasksResponse>

    /** The tasks authorEid wrote, less those excludedRecipientEid is a recipient of. */
    @GET("networks/{networkEid}/tasks")
    fun getOtherTasks(
        @Path("networkEid") networkEid: String,
        @Query("author") authorEid: String,
        @Query("excludedRecipient") excludedRecipientEid: String,
        @Query("embed") embed: String,
        @Query("authorProperties") authorProperties: String,
    ): Single<TasksResponse>
}
