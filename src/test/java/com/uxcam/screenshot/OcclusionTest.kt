/*
 * Checks that UXCamAITextOcclusion.Builder yields the expected defaults and keeps values set
 * through chained setters and direct property writes. It also checks that
 * NoOpAITextOcclusionEngine reports an empty box list for an 8 by 8 bitmap, which Robolectric lets
 * the test create off-device.
 */
package com.uxcam.screenshot

import android.graphics.Bitmap
import android.graphics.Rect
import com.uxcam.screenshot.ai.AITextOcclusionEngine
import com.uxcam.screenshot.ai.NoOpAITextOcclusionEngine
import com.uxcam.screenshot.model.UXCamAITextOcclusion
import com.uxcam.screenshot.model.UXCamOcclusion
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import textrecognition.Language

@RunWith(RobolectricTestRunner::class)
class OcclusionTest {

    @Test
    fun builderKeepsDefaultsAndFieldsSetAfterSetters() {
        val defaults = UXCamAITextOcclusion.Builder().build()
        assertTrue(defaults.withoutGesture)
        assertEquals(Language.LATIN, defaults.language)
        assertNull(defaults.screens)
        assertFalse(defaults.excludeMentionedScreens)

        val builder = UXCamAITextOcclusion.Builder().setWithoutGesture(false).setLanguage(Language.LATIN)
        // Screens and the exclude flag are assigned as properties after the chained setters; the
        // asserts below expect build to carry them.
        builder.screens = listOf("Checkout")
        builder.excludeMentionedScreens = true
        val occlusion: UXCamOcclusion = builder.build()
        assertFalse(occlusion.withoutGesture)
        assertEquals(listOf("Checkout"), occlusion.screens)
        assertTrue(occlusion.excludeMentionedScreens)
    }

    @Test
    fun fallbackEngineFindsNoTextBoxes() {
        val engine: AITextOcclusionEngine = NoOpAITextOcclusionEngine()
        engine.initialize(null)
        var boxes: List<Rect>? = null
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        engine.detectTextBoundingBoxes(bitmap, Language.LATIN, { boxes = it }, { fail("onFailure: $it") })
        // Checked right after the call, so the success callback must have run before
        // detectTextBoundingBoxes returned; a later callback would leave boxes null.
        assertEquals(emptyList<Rect>(), boxes)
    }
}
