/*
 * Sends a session's chunk files from sessions/<id> under the app's files directory to
 * SdkState.uploadUrl/<id>/<name>, one POST per file in name order. It stops at the first failed
 * request or on cancellation, and the UploadResult reports how many chunks were accepted.
 */
package core

import android.content.Context
import com.uxcam.datamodel.SdkState
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

// A session's data: its chunk files.
fun sessionDir(context: Context, sessionId: String) = File(context.filesDir, "sessions/$sessionId")

/**
 * Posts a session's chunk files, in file-name order, to the upload server.
 */
class SessionUploader(private val context: Context) {

    sealed class UploadResult {
        data class Success(val uploadedChunks: Int, val totalChunks: Int) : UploadResult()
        data class Failure(val uploadedChunks: Int, val totalChunks: Int, val error: Throwable) : UploadResult()
        data class Partial(val uploadedChunks: Int) : UploadResult()
        object Skipped : UploadResult()
        object Cancelled : UploadResult()
    }

    suspend fun upload(sessionId: String): UploadResult {
        // A missing directory lists as null, so orEmpty turns it into Skipped; name order sends a
        // before b.
        val chunks = sessionDir(context, sessionId).listFiles { file -> file.isFile }.orEmpty().sortedBy { it.name }
        if (chunks.isEmpty()) return UploadResult.Skipped
        chunks.forEachIndexed { sent, chunk ->
            if (!currentCoroutineContext().isActive) {
                return if (sent > 0) UploadResult.Partial(sent) else UploadResult.Cancelled
            }
            try {
                post(URL("${SdkState.uploadUrl}/$sessionId/${chunk.name}"), chunk.readBytes())
            } catch (e: IOException) {
                return UploadResult.Failure(sent, chunks.size, e)
            }
        }
        return UploadResult.Success(chunks.size, chunks.size)
    }

    private fun post(url: URL, body: ByteArray) {
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(body) }
        val status = connection.responseCode
        if (status !in 200..299) throw IOException("upload server answered $status")
    }
}
