/*
 * A text occlusion engine that never finds text: setup does nothing, and every detection request
 * reports success with no bounding boxes.
 */
package com.uxcam.screenshot.ai

import textrecognition.Language
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import androidx.annotation.Keep

@Keep
internal open class ScreenshotFallbackAITextOcclusionEngine : AITextOcclusionEngine {
    override fun initialize(context: Context?) {}

    override fun detectTextBoundingBoxes(
        bitmap: Bitmap,
        language: Language,
        onSuccess: (List<Rect>) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        // Always returns an empty box list, even for a blank bitmap; onFailure is never called.
        onSuccess(emptyList())
    }

}
