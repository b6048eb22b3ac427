/*
 * Turns uploads into attachment rows for the compose screen.
 */
package com.vallelix.ui.models.mappers

import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.viewmodel.compose.ComposeAttachmentUiModel

class AttachmentUiMappers {
    fun uploads(uploads: List<UploadModel>): List<ComposeAttachmentUiModel> = uploads.map {
        // The last argument is true only for InProgress; Failed and Finished both give false.
        ComposeAttachmentUiModel(it.id, it.fileName, it.fileUri, it.state is UploadModel.State.InProgress)
    }
}
