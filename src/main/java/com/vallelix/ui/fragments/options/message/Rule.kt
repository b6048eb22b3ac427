/*
 * Checks whether an option is allowed on one message.
 */
package com.vallelix.ui.fragments.options.message

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.ui.fragments.options.RuleType

/**
 * Whether an option is allowed on a message: its type must be in the rule's type set, it must
 * hold every permission the rule names, and every custom condition must hold.
 */
class Rule(private val message: MessageModel) {
    /**
     * If left empty, no type matches and isAllowed is always false.
     */
    private val types = RuleType<MessageModel.Type>()
    /**
     * If left empty, containsAll passes.
     */
    private val permissions = RuleType<MessageModel.MessagePermission>()
    /**
     * These lambdas run on every read of isAllowed, so they see the current state.
     */
    private val conditions = mutableListOf<() -> Boolean>()

    /**
     * The builder gets the set as a plain parameter, so it must bring the set into scope as
     * receiver before +item resolves.
     */
    fun byType(builder: (RuleType<MessageModel.Type>) -> Unit) = builder(types)

    fun byPermission(builder: (RuleType<MessageModel.MessagePermission>) -> Unit) = builder(permissions)

    fun custom(condition: () -> Boolean) {
        conditions += condition
    }

    /**
     * For example, with types {NEWS, POLL} and permissions {PIN}, a NEWS message holding {PIN,
     * LOCK} passes and one holding only {LOCK} fails. Evaluation stops at the first false check.
     */
    val isAllowed: Boolean
        get() = message.type in types.items &&
            message.permissions.containsAll(permissions.items) &&
            conditions.all { it() }
}
