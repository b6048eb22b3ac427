package com.vallelix.module.data.model.api.response

/**
 * A user, or as a message recipient also a group or the whole network, told apart by type
 * ("user", "group", "network").
 */
data class UserResponse(
    val eid: String,
    val fullName: String? = null,
    val avatarThumbnailUrl: String? = null,
    val type: String? = null,
)
