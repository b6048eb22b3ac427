/*
 * An attachment as shown while composing: upload id, file, and whether it is still uploading.
 */
package com.vallelix.viewmodel.compose

data class ComposeAttachmentUiModel(
    val uploadId: Long,
    val fileName: String,
    val fileUri: String,
    val isUploading: Boolean,
)
