/*
 * Wraps android.util.Log so each logger writes error, info and debug messages under its fixed tag.
 */
package core

import android.util.Log

object LogFactory {

    @JvmStatic
    fun getLogger(tag: String) = Logger(tag)

    class Logger(private val tag: String) {
        fun error(message: String) = Log.e(tag, message)
        fun info(message: String) = Log.i(tag, message)
        fun debug(message: String) = Log.d(tag, message)
    }
}
