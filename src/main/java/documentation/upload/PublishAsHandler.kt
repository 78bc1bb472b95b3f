package documentation.upload

import android.os.Bundle

class PublishAsHandler(private val receiver: UploadFragment) : (String, Bundle) -> Unit {
    /**
     * Both arguments go through unchanged, so all handling lives in the fragment.
     */
    override fun invoke(p1: String, p2: Bundle) {
        receiver.handlePublishAs(p1, p2)
    }
}
