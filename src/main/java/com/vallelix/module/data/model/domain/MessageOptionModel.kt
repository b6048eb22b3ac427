/*
 * One option offered for a message, with an optional pinnedUntil.
 */
package com.vallelix.module.data.model.domain

import java.util.Date

data class MessageOptionModel(
    val eid: String,
    val option: OptionType,
    val messageType: MessageModel.Type,
    val pinnedUntil: Date? = null,
)
