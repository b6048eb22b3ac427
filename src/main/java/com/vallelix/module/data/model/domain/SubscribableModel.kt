/*
 * A model whose subscription state can be read.
 */
package com.vallelix.module.data.model.domain

interface SubscribableModel {
    /** Null when the subscription is not known. */
    fun isSubscribed(): Boolean?
}
