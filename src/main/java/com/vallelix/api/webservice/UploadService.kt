/*
 * Retrofit call that uploads one file's bytes to a network.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.domain.FileModel
import io.reactivex.rxjava3.core.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The file name travels as a query parameter, so Retrofit URL-encodes it. The bytes travel as the
 * request body.
 */
interface UploadService {
    /** Sends a file's bytes, typed by the body's content type; answers the new attachment. */
    @POST("networks/{networkEid}/attachments")
    fun uploadFile(
        @Path("networkEid") networkEid: String,
        @Query("name") fileName: String,
        @Body file: RequestBody,
    ): Single<FileModel>
}
