/*
 * The kinds of action a MessageOptionModel offers. Opposites such as PIN and UNPIN are separate
 * constants.
 */
package com.vallelix.module.data.model.domain

/**
 * The options offered on a message, in the order they are listed.
 */
enum class OptionType {
    TRANSLATE,
    REMOVE_TRANSLATION,
    PIN,
    UNPIN,
    UNLOCK,
    UNVOTE,
    REINSTATE_EVENT,
    REPORT,
    NOTIFICATION_ON,
    NOTIFICATION_OFF,
}
