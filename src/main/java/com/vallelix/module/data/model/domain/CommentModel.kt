/*
 * A MessageModel fixed to type COMMENT that also carries a parentEid, which may be null.
 */
package com.vallelix.module.data.model.domain

class CommentModel(
    eid: String,
    val parentEid: String?,
    isDeleted: Boolean = false,
    permissions: Set<MessagePermission> = emptySet(),
) : MessageModel(eid, Type.COMMENT, isDeleted, permissions)
