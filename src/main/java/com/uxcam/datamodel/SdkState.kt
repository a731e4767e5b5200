package com.uxcam.datamodel

object SdkState {

    @JvmField
    var skipUploadCleanup = false

    /**
     * Base address of the upload server; a session's chunks go to <uploadUrl>/<sessionId>/<chunk>.
     */
    @JvmField
    var uploadUrl = "http://localhost:8080/sessions"
}
