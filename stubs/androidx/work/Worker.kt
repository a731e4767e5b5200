// Stand-in for WorkManager's worker API, which no reachable registry serves: called members only.
// Whoever runs a worker plays WorkManager: builds it with its parameters and calls doWork().
package androidx.work

import android.content.Context

class Data(private val values: Map<String, String>) {
    fun getString(key: String) = values[key]
}

class WorkerParameters(val inputData: Data)

abstract class ListenableWorker(context: Context, params: WorkerParameters) {
    val applicationContext: Context = context.applicationContext
    val inputData = params.inputData

    sealed class Result {
        object Success : Result()
        object Failure : Result()

        companion object {
            @JvmStatic
            fun success(): Result = Success

            @JvmStatic
            fun failure(): Result = Failure
        }
    }
}

abstract class CoroutineWorker(context: Context, params: WorkerParameters) : ListenableWorker(context, params) {
    abstract suspend fun doWork(): Result
}
