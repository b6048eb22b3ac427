/*
 * Task storage operations that DBHandler implements, each one scoped to a single network.
 */
package com.vallelix.storage

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.UserResponse
import java.util.Date

interface IDBHandler {
    /** Replaces the tasks stored under collection for the network. */
    fun setTasks(networkEid: String, messages: List<MessageResponse>, collection: String)

    /** Stores one task, keeping the collection it is already in. */
    fun replaceTask(networkEid: String, message: MessageResponse)

    /**
     * Changes only the completion fields of a stored task; an unknown eid changes nothing.
     */
    fun updateTaskStatus(networkEid: String, messageEid: String, isCompleted: Boolean, completedBy: UserResponse?, completedDate: Date?)

    /**
     * collection is the label given to setTasks. Messages stored without a collection never match.
     */
    fun getTasks(networkEid: String, collection: String): List<MessageResponse>

    /**
     * Null when no task with that eid is stored for the network.
     */
    fun getTask(networkEid: String, taskEid: String): MessageResponse?
}
