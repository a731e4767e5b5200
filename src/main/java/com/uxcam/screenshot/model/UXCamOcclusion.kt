package com.uxcam.screenshot.model

/**
 * What to hide in recorded screens, and on which screens.
 */
interface UXCamOcclusion {
    val withoutGesture: Boolean
    val screens: List<String>?
    val excludeMentionedScreens: Boolean
}
