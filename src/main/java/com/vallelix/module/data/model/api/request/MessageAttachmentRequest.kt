/*
 * Request item that names an uploaded attachment by its eid.
 */
package com.vallelix.module.data.model.api.request

data class MessageAttachmentRequest(val eid: String)
