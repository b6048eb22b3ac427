/*
 * A list of tasks from the API, each one a full MessageResponse.
 */
package com.vallelix.module.data.model.api.response

data class TasksResponse(val messages: List<MessageResponse>)
