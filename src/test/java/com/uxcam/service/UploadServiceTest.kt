/*
 * Drives UploadService, SessionUploadWorker and SessionUploader against a JDK HttpServer on a
 * loopback port, and points SdkState.uploadUrl at it whenever a test instance is built. The server
 * records every request as path=body and answers with the status field. Tests share the
 * SessionTracker singleton and the files directory, so each test uses its own session IDs. After
 * each test the server stops and skipUploadCleanup returns to false.
 */
package com.uxcam.service

import android.app.Service.START_NOT_STICKY
import android.content.Intent
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.sun.net.httpserver.HttpServer
import com.uxcam.datamodel.SdkState
import com.uxcam.upload.worker.SessionUploadWorker
import core.SessionTracker
import core.SessionUploader
import core.SessionUploader.UploadResult
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The upload server: the JDK's own, on this machine.
@RunWith(RobolectricTestRunner::class)
class UploadServiceTest {
    /**
     * Server threads append while the test thread reads.
     */
    private val received = CopyOnWriteArrayList<String>()
    private var status = 200
    /**
     * Port 0 lets the system pick a free port, which is read back from address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            received += "${exchange.requestURI.path}=${exchange.requestBody.readBytes().decodeToString()}"
            // Length -1 sends headers with no body.
            exchange.sendResponseHeaders(status, -1)
            exchange.close()
        }
        start()
        SdkState.uploadUrl = "http://127.0.0.1:${address.port}/sessions"
    }
    private val context = RuntimeEnvironment.getApplication()
    private val tracker = SessionTracker.getInstance()

    @After
    fun stopServer() {
        server.stop(0)
        SdkState.skipUploadCleanup = false
    }

    /**
     * b is written before a, so the expected a-then-b order comes from the uploader's name sort,
     * not from creation order.
     */
    private fun session(id: String) = File(context.filesDir, "sessions/$id").apply {
        mkdirs()
        File(this, "b").writeText("second")
        File(this, "a").writeText("first")
    }

    @Test
    fun serviceUploadsSessionAndCleansUpWhenDestroyed() {
        val folder = session("s1")
        val intent = Intent().putExtra("arg_which_service", "upload").putExtra("session_id", "s1")
        val controller = Robolectric.buildService(UploadService::class.java, intent).create()
        val service = controller.get()
        assertEquals(START_NOT_STICKY, service.onStartCommand(intent, 0, 7))
        // Waits for the uploads started by onStartCommand before asserting.
        runBlocking { service.job.children.forEach { it.join() } }

        assertEquals(listOf("/sessions/s1/a=first", "/sessions/s1/b=second"), received)
        assertTrue(tracker["s1"]!!.success)
        // The service stops with the startId passed to onStartCommand.
        assertEquals(7, shadowOf(service).stopSelfId)

        controller.destroy()
        val deadline = System.currentTimeMillis() + 5000
        // Deletion may come after destroy returns, so the folder is polled for up to 5000 ms.
        while (folder.exists() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertFalse(folder.exists())
    }

    @Test
    fun blankIntentDispatchesNothingAndSkippedCleanupKeepsData() {
        val folder = session("s2")
        // s2 is recorded as uploaded, so only skipUploadCleanup keeps destroy from deleting it.
        tracker.finish("s2", success = true, anomalyCount = 2, uploadedChunks = 2, error = null)
        SdkState.skipUploadCleanup = true
        val controller = Robolectric.buildService(UploadService::class.java).create()
        assertEquals(START_NOT_STICKY, controller.get().onStartCommand(Intent(), 0, 3))
        assertTrue(controller.get().job.children.none())

        controller.destroy()
        Thread.sleep(200)
        assertTrue(folder.exists())
    }

    private fun worker(sessionId: String) =
        SessionUploadWorker(context, WorkerParameters(Data(mapOf("session_id" to sessionId))))

    @Test
    fun workerRecordsOutcomeAndFailsWithoutSessionId() = runBlocking {
        session("w1")
        assertEquals(Result.success(), worker("w1").doWork())
        assertTrue(tracker["w1"]!!.success)

        assertEquals(Result.failure(), worker(" ").doWork())

        // With the server answering 500 the worker still returns success; the failure shows only
        // in the tracker entry.
        status = 500
        session("w2")
        assertEquals(Result.success(), worker("w2").doWork())
        assertFalse(tracker["w2"]!!.success)
        assertNotNull(tracker["w2"]!!.error)
    }

    @Test
    fun uploaderSkipsEmptySessionAndStopsWhenCancelled() = runBlocking {
        assertEquals(UploadResult.Skipped, SessionUploader(context).upload("none"))

        session("c1")
        var result: UploadResult? = null
        launch {
            // Cancels the launched job before upload runs, so the first isActive check returns
            // Cancelled and no request reaches the server.
            cancel()
            result = SessionUploader(context).upload("c1")
        }.join()
        assertEquals(UploadResult.Cancelled, result)
        assertTrue(received.isEmpty())
    }
}
