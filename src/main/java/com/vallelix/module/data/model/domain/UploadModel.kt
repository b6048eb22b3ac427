/*
 * An upload record together with its progress state.
 */
package com.vallelix.module.data.model.domain

/**
 * A file being attached to the message messageId; uploadType is "file", "image" or "video".
 */
data class UploadModel(
    val id: Long,
    val messageId: String,
    val mimeType: String?,
    val size: Long,
    val uploadType: String,
    val fileName: String,
    val fileUri: String,
    val state: State,
) {
    /**
     * InProgress and Failed carry nothing; only Finished carries the server eid of the uploaded
     * file. Tell the states apart with when and is.
     */
    sealed class State {
        object InProgress : State()
        object Failed : State()
        data class Finished(val uploadEid: String) : State()
    }
}
