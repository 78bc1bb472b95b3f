/*
 * Stores a fetched picture URI in the view model and loads it center-cropped into the image view
 * with Picasso; without a URI it clears the stored image.
 */
package notes.screens.add

import android.net.Uri
import com.squareup.picasso.Picasso

class PictureFetchedHandler(private val fragment: NoteAddFragment): (Boolean, Int?, Uri) -> Unit {

    override fun invoke(hasUri: Boolean, value: Int?, uri: Uri) {
        if (hasUri) {
            fragment.vm.image.value = uri
            Picasso.get().load(fragment.vm.image.value).centerCrop().fit().into(fragment.binding.image)
        } else {
            fragment.vm.image.value = null
        }
    }

}
