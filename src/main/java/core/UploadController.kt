package core

import kotlinx.coroutines.sync.Mutex

/**
 * Lets the upload service upload one session at a time.
 */
class UploadController : Mutex by Mutex()
