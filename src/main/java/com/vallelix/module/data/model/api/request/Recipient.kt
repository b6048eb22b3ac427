/*
 * Request item that names a recipient by eid and recipient type.
 */
package com.vallelix.module.data.model.api.request

data class Recipient(
    val eid: String,
    val type: String,
)
