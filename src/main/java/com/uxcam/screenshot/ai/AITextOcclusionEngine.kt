package com.uxcam.screenshot.ai

import textrecognition.Language
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect

/**
 * Implementations take a possibly null context in initialize and report results through callbacks.
 */
interface AITextOcclusionEngine {

    fun initialize(context: Context?)

    /**
     * Detects text in [bitmap] using the given [Language] for text recognition
     */
    fun detectTextBoundingBoxes(
        bitmap: Bitmap,
        language: Language,
        onSuccess: (List<Rect>) -> Unit,
        onFailure: (Throwable) -> Unit
    )
}
