/*
 * Constructor defaults let subclasses pass only eid and type. Such subclasses get no permissions,
 * recipient types, pin, subscription or lock state.
 */
package com.vallelix.module.data.model.domain

import java.util.Date

/**
 * A message of any type as the message options see it; tasks and comments are subclasses.
 * recipientTypes holds the types of its recipients ("user", "group", "network").
 */
open class MessageModel(
    open val eid: String,
    val type: Type,
    val isDeleted: Boolean = false,
    val permissions: Set<MessagePermission> = emptySet(),
    val recipientTypes: Set<String> = emptySet(),
    override val pinnedUntil: Date? = null,
    private val subscribed: Boolean? = null,
    override val restrictionState: RestrictableModel.RestrictionState? = null,
    val hasUserVoted: Boolean = false,
    val isEnded: Boolean = false,
    val isCancelled: Boolean = false,
) : HasPinModel, SubscribableModel, RestrictableModel {

    /**
     * Exposes the private subscribed flag through SubscribableModel, with null kept as null.
     */
    override fun isSubscribed(): Boolean? = subscribed

    /**
     * The names are the API type strings uppercased; MessageRepository turns "app_update" into
     * APP_UPDATE. Renaming a constant breaks that mapping.
     */
    enum class Type { NEWS, POLL, UPDATE, EVENT, APP_UPDATE, COMMENT, TASK }

    /**
     * MessageRepository matches API permission strings to these names exactly, without changing
     * case.
     */
    enum class MessagePermission { PIN, LOCK, REINSATE_EVENT }
}
