/*
 * Turns the localization keys of file-export push messages into localized notification titles and
 * bodies. It also supplies the icons for these messages, and when the user taps one it opens the
 * download center in FirstPageActivity.
 */
package settings.screens.downloadcenter

import android.content.Context
import org.json.JSONArray
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R

object DownloadCenterPush {
  const val FROM: String = "file_export"
  private const val KEY_TITLE = "PUSH_FILE_EXPORT_TITLE"
  private const val KEY_BODY = "PUSH_FILE_EXPORT_BODY"
  private const val KEY_TITLE_FAILURE = "PUSH_FILE_EXPORT_FAILURE_TITLE"
  private const val KEY_BODY_ERROR = "PUSH_FILE_EXPORT_FAILURE_BODY"
  @JvmField
  val PUSH_IMAGE_RES = R.drawable.download_icon
  @JvmField
  val NOTIFICATION_IMAGE_RES = R.drawable.download_arrow

  @JvmStatic
  fun getTitle(context: Context, titleLocKey: String?, titleLocArgs: JSONArray?): String =
      when (titleLocKey) {
        KEY_TITLE -> context.getString(R.string.download_push_header_file_generated)
        KEY_TITLE_FAILURE -> context.getString(R.string.download_push_header_file_generated_failed)
        else -> context.getString(R.string.download_push_header_file_generated)
      }

  @JvmStatic
  fun getBody(context: Context, locKey: String?, locArgs: JSONArray?): String = when {
    locKey == KEY_BODY -> context.getString(R.string.download_push_content_go_to_download_center)
    locKey == KEY_BODY_ERROR -> context.getString(R.string.download_push_content_failure)
    else -> context.getString(R.string.download_push_content_go_to_download_center)
  }

  @JvmStatic
  fun doPushAction(firstPageActivity: FirstPageActivity) {
    firstPageActivity.openFragmentFactory(DownloadCenterFragment.Factory)
  }
}
