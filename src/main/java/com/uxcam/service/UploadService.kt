/*
 * Android service that turns each start command into a Message and handles it in a coroutine on
 * Dispatchers.Default. All work runs under one SupervisorJob that lasts as long as the service.
 * When the service is destroyed, that job is cancelled and cleanup is launched unless SdkState
 * says to skip it.
 */
package com.uxcam.service

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.Message
import com.uxcam.datamodel.SdkState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import core.RegistryProvider
import core.UploadController
import core.cleanUp
import core.handleMessage

class UploadService : Service(), CoroutineScope {

    @JvmField
    val job: Job = SupervisorJob()

    @JvmField
    val lock = UploadController()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Default

    override fun onDestroy() {
        job.cancel()
        // The job is cancelled in both cases; only the cleanup step is skipped.
        if (SdkState.skipUploadCleanup) return
        // The job is cancelled by now, so cleanUp runs outside it.
        launch(NonCancellable) {
            cleanUp(this@UploadService)
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Falls back to the intent action when no service extra is given
        var action = intent?.getStringExtra("arg_which_service")
        if (action.isNullOrBlank()) action = intent?.action

        if (!action.isNullOrBlank()) {
            // Stores the resolved action under "arg_which_service", so the handler finds it even
            // when it came from the intent action.
            val extras = (intent?.extras ?: Bundle())
                .apply { putString("arg_which_service", action) }
            val message = Message().apply {
                // The startId travels in arg1 for the message handler.
                arg1 = startId
                data = extras
            }
            // Each command runs in its own child coroutine, so under the SupervisorJob one failure
            // does not cancel the others.
            launch {
                handleMessage(this@UploadService, message)
            }
        }
        // Without an action the command is ignored. The system will not recreate the service after
        // a kill unless intents are pending.
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        stopSelf()
    }

    companion object {
        init {
            // Runs once, when the UploadService class is initialized, before any instance is used.
            RegistryProvider.instance()
        }

        @JvmField
        val logTag: String = UploadService::class.java.simpleName
    }
}
