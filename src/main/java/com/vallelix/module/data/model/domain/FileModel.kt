package com.vallelix.module.data.model.domain

/**
 * A file attached to a message, as the API sends it; fileUrl is null until the file is served.
 */
data class FileModel(
    val eid: String,
    val name: String,
    val mimeType: String?,
    val size: Long,
    val fileUrl: String?,
)
