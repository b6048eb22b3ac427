/*
 * Keeps uploads in memory as one list in a BehaviorSubject. Writes replace the whole list under a
 * lock. Observers get per-id or per-message views that emit only when their view changes.
 */
package com.vallelix.usecase.uploader

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.UploadModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicLong

/**
 * The uploads of the messages being written, kept while the app runs.
 */
class UploadRepository {
    private val uploads = BehaviorSubject.createDefault(emptyList<UploadModel>())
    /**
     * Ids start at 1 and are never reused while the app runs.
     */
    private val lastUploadId = AtomicLong()

    fun getNextUploadId(): Long = lastUploadId.incrementAndGet()

    fun observeUploadById(uploadId: Long): Observable<Optional<UploadModel>> =
        uploads.map { list -> list.find { it.id == uploadId }.toOptional() }.distinctUntilChanged()

    fun observeUploadByMessageId(messageId: String): Observable<List<UploadModel>> =
        uploads.map { list -> list.filter { it.messageId == messageId } }.distinctUntilChanged()

    /** Adds the uploads; one whose id is stored already replaces it in place. */
    fun saveNewUploads(newUploads: List<UploadModel>) = update { list ->
        list.map { upload -> newUploads.find { it.id == upload.id } ?: upload } +
            newUploads.filter { upload -> list.none { it.id == upload.id } }
    }

    fun deleteUpload(uploadId: Long) = update { list -> list.filterNot { it.id == uploadId } }

    fun clearUploads(messageId: String) = update { list -> list.filterNot { it.messageId == messageId } }

    /**
     * Synchronized makes read, change and emit one step, so concurrent writers cannot lose each
     * other's change.
     */
    @Synchronized
    private fun update(change: (List<UploadModel>) -> List<UploadModel>) = uploads.onNext(change(uploads.value!!))
}
