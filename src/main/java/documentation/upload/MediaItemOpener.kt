/*
 * Forwards each IMedia item it receives to UploadFragment.openMediaItem.
 */
package documentation.upload

import model.IMedia

class MediaItemOpener(private val receiver: UploadFragment) : (IMedia) -> Unit {
    override fun invoke(item: IMedia) = receiver.openMediaItem(item)
}
