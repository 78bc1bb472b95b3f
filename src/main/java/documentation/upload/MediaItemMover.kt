/*
 * Forwards each (fromIndex, toIndex) move to UploadViewModel.moveMediaItem unchanged.
 */
package documentation.upload

class MediaItemMover(private val receiver: UploadViewModel) : (Int, Int) -> Unit {
    override fun invoke(fromIndex: Int, toIndex: Int) = receiver.moveMediaItem(fromIndex, toIndex)
}
