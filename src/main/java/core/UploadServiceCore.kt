package core

import android.os.Message
import com.uxcam.service.UploadService
import kotlinx.coroutines.sync.withLock

/**
 * Uploads the session named in [message] and stops the service with the startId in arg1.
 */
suspend fun handleMessage(service: UploadService, message: Message) {
    try {
        val sessionId = message.data.getString("session_id")
        if (sessionId.isNullOrBlank()) return
        val result = service.lock.withLock { SessionUploader(service).upload(sessionId) }
        LogFactory.getLogger(UploadService.logTag).info("session $sessionId: $result")
        if (result is SessionUploader.UploadResult.Success) {
            SessionTracker.getInstance()
                .finish(sessionId, true, result.totalChunks, result.uploadedChunks, error = null)
        }
    } finally {
        service.stopSelf(message.arg1)
    }
}

/**
 * Deletes the data of every session that finished uploading.
 */
fun cleanUp(service: UploadService) {
    SessionTracker.getInstance().finishedWithSuccess().forEach { sessionDir(service, it).deleteRecursively() }
}
