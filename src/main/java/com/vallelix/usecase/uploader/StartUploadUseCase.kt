/*
 * Starts a file upload for a message and tracks it in UploadRepository. execute records the upload
 * as InProgress and emits its id at once. A separate chain reads the file and sends it on
 * ioScheduler. end then writes the final state only if the upload is still stored.
 */
package com.vallelix.usecase.uploader

import android.content.ContentResolver
import android.net.Uri
import com.gojuno.koptional.Some
import com.vallelix.api.webservice.UploadService
import com.vallelix.dagger.IoScheduler
import com.vallelix.extensions.logOrReport
import com.vallelix.module.data.model.domain.UploadModel
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import okhttp3.MediaType
import okhttp3.RequestBody
import java.net.URLConnection

class StartUploadUseCase(
    private val contentResolver: ContentResolver,
    private val uploadRepository: UploadRepository,
    private val uploadService: UploadService,
    @IoScheduler private val ioScheduler: Scheduler,
) {
    /**
     * Registers the upload in progress and emits its id. The file is then sent on ioScheduler, and
     * the upload ends Finished with the server's eid, or Failed. A null uploadType follows the
     * file's MIME type: "image", "video", else "file".
     */
    fun execute(fileUri: String, networkId: String, messageId: String, uploadType: String?): Single<Long> =
        Single.fromCallable {
            val uri = Uri.parse(fileUri)
            val fileName = uri.lastPathSegment.orEmpty()
            // Falls back to guessing from the file name. The type may stay null: typeOf maps that
            // to "file", and the body is then sent without a media type.
            val mimeType = contentResolver.getType(uri) ?: URLConnection.guessContentTypeFromName(fileName)
            // The size stays 0 until the bytes are read; the Finished copy carries the real size.
            val upload = UploadModel(
                id = uploadRepository.getNextUploadId(),
                messageId = messageId,
                mimeType = mimeType,
                size = 0,
                uploadType = uploadType ?: typeOf(mimeType),
                fileName = fileName,
                fileUri = fileUri,
                state = UploadModel.State.InProgress
            )
            // Saved before sending, so end finds the entry and observers see InProgress.
            uploadRepository.saveNewUploads(listOf(upload))
            // The inner chain is subscribed here rather than returned, so execute does not wait
            // for the network. A file that cannot be opened fails inside this chain and ends as
            // Failed.
            Single.fromCallable { contentResolver.openInputStream(uri)!!.use { it.readBytes() } }
                .flatMap { bytes ->
                    uploadService.uploadFile(networkId, fileName, RequestBody.create(mimeType?.let(MediaType::parse), bytes))
                        .map { upload.copy(size = bytes.size.toLong(), state = UploadModel.State.Finished(it.eid)) }
                }
                .subscribeOn(ioScheduler)
                .subscribe(::end) {
                    it.logOrReport(TAG)
                    end(upload.copy(state = UploadModel.State.Failed))
                }
            upload.id
        }

    // An upload deleted while it was sent stays deleted.
    private fun end(upload: UploadModel) {
        // observeUploadById is backed by a BehaviorSubject, so blockingFirst gets the current list
        // at once without waiting.
        if (uploadRepository.observeUploadById(upload.id).blockingFirst() is Some) {
            uploadRepository.saveNewUploads(listOf(upload))
        }
    }

    /**
     * For example, "image/png" gives "image", "application/pdf" gives "file", and null gives
     * "file".
     */
    private fun typeOf(mimeType: String?) = when (mimeType?.substringBefore('/')) {
        "image" -> "image"
        "video" -> "video"
        else -> "file"
    }

    companion object {
        private val TAG: String = StartUploadUseCase::class.java.simpleName
    }
}
