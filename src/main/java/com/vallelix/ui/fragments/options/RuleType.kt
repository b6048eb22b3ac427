/*
 * Collects rule items into a set.
 */
package com.vallelix.ui.fragments.options

/**
 * The set a rule builder fills with +item.
 */
class RuleType<T> {
    val items = mutableSetOf<T>()

    /**
     * As a member extension, +item works only where a RuleType is the receiver. Duplicate items
     * are ignored.
     */
    operator fun T.unaryPlus() {
        items += this
    }
}
