/*
 * Runs as a WorkManager coroutine job: it reads a session id from its input data, passes it to a
 * SessionUploader and turns the returned result into SessionTracker calls. Success and Failure
 * close the session through finish, Partial records only the uploaded chunk count, and Skipped and
 * Cancelled are only logged. Only a missing or blank id makes the job fail.
 */
package com.uxcam.upload.worker

import core.LogFactory
import core.SessionTracker
import core.SessionUploader
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters

/**
 * Uploads a single session and reports the outcome to the [SessionTracker].
 */
internal class SessionUploadWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * Built from applicationContext, not from the constructor's context argument.
     */
    private val uploader = SessionUploader(applicationContext)

    override suspend fun doWork(): Result {
        val sessionId = inputData.getString("session_id")
        // A null, empty or whitespace-only id ends the job before any upload or tracker call.
        if (sessionId.isNullOrBlank()) {
            LogFactory.getLogger("SessionUploadWorker").error("missing session id")
            return Result.failure()
        }

        LogFactory.getLogger("SessionUploadWorker").info("uploading session $sessionId")
        val result = uploader.upload(sessionId)
        // The tracker is fetched only after the upload has returned.
        val tracker = SessionTracker.getInstance()

        when (result) {
            is SessionUploader.UploadResult.Success -> {
                LogFactory.getLogger("SessionUploadWorker").info(
                    "session $sessionId uploaded: ${result.uploadedChunks}/${result.totalChunks}"
                )
                // totalChunks from the result is passed as anomalyCount, and error is null on this
                // path.
                tracker.finish(
                    sessionId,
                    success = true,
                    anomalyCount = result.totalChunks,
                    uploadedChunks = result.uploadedChunks,
                    error = null
                )
            }
            is SessionUploader.UploadResult.Failure -> {
                LogFactory.getLogger("SessionUploadWorker").error("session $sessionId failed")
                tracker.finish(
                    sessionId,
                    success = false,
                    anomalyCount = result.totalChunks,
                    uploadedChunks = result.uploadedChunks,
                    error = result.error
                )
            }
            is SessionUploader.UploadResult.Partial -> {
                LogFactory.getLogger("SessionUploadWorker").info("session $sessionId partial")
                // No finish call is made here, so the tracker gets only the uploaded chunk count.
                tracker.markPartial(sessionId, result.uploadedChunks)
            }
            is SessionUploader.UploadResult.Skipped -> {
                // The Skipped and Cancelled branches leave the tracker untouched.
                LogFactory.getLogger("SessionUploadWorker").debug("session $sessionId skipped")
            }
            is SessionUploader.UploadResult.Cancelled -> {
                LogFactory.getLogger("SessionUploadWorker").debug("session $sessionId cancelled")
            }
        }

        // Every outcome that reached the uploader is reported as success to WorkManager.
        return Result.success()
    }
}
