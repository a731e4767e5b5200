/*
 * Keep-annotated engine that inherits the fallback's empty-result behaviour unchanged.
 */
package com.uxcam.screenshot.ai

import common.KeepClass
import androidx.annotation.Keep

@KeepClass
@Keep
internal class NoOpAITextOcclusionEngine :
    ScreenshotFallbackAITextOcclusionEngine()
