package textrecognition

/**
 * The script that text recognition reads.
 */
enum class Language { LATIN }
