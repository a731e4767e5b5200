/*
 * Keeps one SessionState per session ID in a process-wide singleton. finish and markPartial each
 * replace the whole entry, so only the latest call counts, and finishedWithSuccess returns the IDs
 * whose latest entry succeeded.
 */
package core

import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the latest upload state of each session.
 */
class SessionTracker private constructor() {

    data class SessionState(
        val success: Boolean,
        val anomalyCount: Int,
        val uploadedChunks: Int,
        val error: Throwable?
    )

    private val states = ConcurrentHashMap<String, SessionState>()

    operator fun get(sessionId: String): SessionState? = states[sessionId]

    fun finish(sessionId: String, success: Boolean, anomalyCount: Int, uploadedChunks: Int, error: Throwable?) {
        states[sessionId] = SessionState(success, anomalyCount, uploadedChunks, error)
    }

    fun markPartial(sessionId: String, uploadedChunks: Int) {
        // Any anomaly count and error stored by an earlier finish are cleared here.
        states[sessionId] = SessionState(false, 0, uploadedChunks, null)
    }

    /**
     * filterValues builds a new map, so the returned key set does not change with later updates.
     */
    fun finishedWithSuccess() = states.filterValues { it.success }.keys

    companion object {
        private val instance = SessionTracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
