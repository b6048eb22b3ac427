/*
 * Deletes an upload by its id as a Completable, running the repository call on the IO scheduler
 * once it is subscribed.
 */
package com.vallelix.usecase.uploader

import com.vallelix.dagger.IoScheduler

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler

class CancelUploadUseCase(
    private val uploadRepository: UploadRepository,
    @IoScheduler private val ioScheduler: Scheduler,
) {

    /**
     * fromCallable defers deleteUpload until subscription, and any exception it throws is
     * delivered as onError.
     */
    fun execute(uploadId: Long): Completable =
        Completable.fromCallable { uploadRepository.deleteUpload(uploadId) }
            .subscribeOn(ioScheduler)
}
