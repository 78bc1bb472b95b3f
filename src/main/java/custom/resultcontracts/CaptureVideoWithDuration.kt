package custom.resultcontracts

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

import java.time.Duration

/**
 * Records a video into the given uri like ActivityResultContracts.CaptureVideo, asking the camera
 * app to stop at maxDuration (whole seconds). maxDuration is read when the camera is opened.
 */
class CaptureVideoWithDuration(
    private val maxDuration: Lazy<Duration>,
    private val captureVideo: ActivityResultContract<Uri, Boolean> = ActivityResultContracts.CaptureVideo()
) : ActivityResultContract<Uri?, Boolean>() {

    override fun createIntent(context: Context, input: Uri?): Intent {
        val intent = if (input != null) captureVideo.createIntent(context, input)
        else Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDuration.value.seconds.toInt())
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
        captureVideo.parseResult(resultCode, intent)
}
