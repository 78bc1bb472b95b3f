/*
 * Forwards each fragment-result bundle to UploadFragment.handleAddAudio, dropping the request key.
 */
package documentation.upload

import android.os.Bundle

class AddAudioHandler(private val receiver: UploadFragment) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, bundle: Bundle) = receiver.handleAddAudio(bundle)
}
