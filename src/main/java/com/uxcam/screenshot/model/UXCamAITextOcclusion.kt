/*
 * Immutable AI text occlusion settings that can only be created through the nested Builder,
 * because the constructor is private. Besides the common UXCamOcclusion properties, they carry the
 * Language used for text recognition.
 */
package com.uxcam.screenshot.model

import textrecognition.Language

class UXCamAITextOcclusion private constructor(
    override val withoutGesture: Boolean,
    override val screens: List<String>?,
    override val excludeMentionedScreens: Boolean,
    val language: Language
) : UXCamOcclusion {

    /**
     * screens and excludeMentionedScreens have no fluent setters and can only be set through their
     * public fields; the defaults are no screens, no exclusion, withoutGesture true and LATIN.
     */
    class Builder {
        @JvmField
        var screens: List<String>? = null

        @JvmField
        var excludeMentionedScreens: Boolean = false

        @JvmField
        var withoutGesture: Boolean = true

        @JvmField
        var language: Language = Language.LATIN

        fun setWithoutGesture(withoutGesture: Boolean) = apply { this.withoutGesture = withoutGesture }

        fun setLanguage(language: Language) = apply { this.language = language }

        /**
         * Each call makes a new instance from the builder's current values, so the builder can be
         * changed and reused afterwards.
         */
        fun build() = UXCamAITextOcclusion(withoutGesture, screens, excludeMentionedScreens, language)

    }

}
