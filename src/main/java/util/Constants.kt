/*
 * Shared values for the app. They include preference and bundle keys, dialog and filter tags,
 * device model strings, MIME types and file extensions, package names of mail and storage apps,
 * folder names and numeric limits. The folder names here tell ClearCacheWorker which directories
 * to empty, so renaming them changes what is cleared.
 */
package util

const val CURRICULUMS_FILTER = "curriculums_filter"
const val SKA_DOCUMENTS_FIlTER = "ska_documents_filter"
const val SKA_UNSAVED_CHANGES_DIALOG = "ska_unsaved_changes_dialog"
const val SKA_ADD_CARD_DIALOG = "ska_add_card_dialog"
const val SKA_ADD_RELATIONS_DIALOG = "ska_add_relations_dialog"
const val MANUALS_FILTER = "manuals_filter"
const val UPD_NEWS_FILTER = "upd_news"

const val SAMSUNG_J6_PLUS_MODEL = "SM-J610FN"
const val SAMSUNG_J4_PLUS_MODEL = "SM-J415FN"
const val KIDS_IDS = "kids_id"


const val TIME_SINCE_CHECK: String = "time_since_check"
const val TIME_SINCE_CHECK_USER_ROLE: String = "time_since_check_update"
/**
 * Milliseconds: 600000 / 1000 / 60 = 10 minutes.
 */
const val TEN_MINUTES: Int = 600000


const val FOOD_TAB_POSITION = "obs_food_tab_position"
const val SIMPLE_LOG_TAB_POSITION = "obs_simple_log_tab_position"

const val UAL_VERSION: Int = 4

const val PREFS_ID = "1002"

const val SHOW_PUSH = "show_push"
const val SILENT_PUSH = "silentpush"
const val ON_PAUSE_PUSH = "on_push_pause"
const val OS_VERSION_KEY = "os"

const val SEEN_BETA_DIALOG = "seen_beta_dialog"

const val EMAIL_SAVED_STRING = "email_saved"
const val PHONE_SAVED_STRING = "loginPhoneNumber"

const val GOOGLE_TRANSLATE_ACTIVE = "google_translate_active"

const val SHOW_STAFF = "manage_users_show_staff"

const val SCHOOLS_COUNT = "schools_count"

/**
 * Suffix for building a FileProvider authority string.
 */
const val FILEPROVIDER_EXT = ".fileprovider"

const val THUMBS_UP = "👍"

/**
 * FP_FOLDER_IMGS and FP_FOLDER_DOCS name subfolders of cacheDir, and ClearCacheWorker empties
 * both.
 */
const val FP_FOLDER_IMGS = "images"
const val FP_FOLDER_DOCS = "docs"

const val DEFAUlT_IMAGE_MAX_COUNT = 12
const val MAX_IMAGE_SIZE = 2000

const val PRINT_MARGIN = 10

/**
 * A subfolder of filesDir that ClearCacheWorker also empties.
 */
const val COMPRESSION_FOLDER = "compression"

const val EMPTY_RESULT_IMAGE_ALPHA = 0.45f


const val DEFAULT_VIDEO_DURATION = 15
const val HIDE_VIDEO_TRIM_BOOL = "video_trim"

const val AUDIO_MP4_MIME_TYPE = "audio/mp4"
const val CSV_MIME_TYPE = "text/csv"
const val IMAGE_JPEG_MIME_TYPE = "image/jpeg"
const val PDF_MIME_TYPE = "application/pdf"
const val TEXT_PLAIN_MIME_TYPE = "text/plain"
const val VIDEO_MP4_MIME_TYPE = "video/mp4"

const val IMAGE_JPEG_EXT = ".jpg"
const val PDF_EXT = ".pdf"
const val VIDEO_MP4_EXT = ".mp4"


/**
 * Package names of mail apps, compared against installed packages or set as intent targets.
 */
const val PACKAGE_NAME_GMAIL = "com.google.android.gm"
const val PACKAGE_NAME_OUTLOOK = "com.microsoft.office.outlook"
const val PACKAGE_NAME_YAHOO = "com.yahoo.mobile.client.android.mail"

const val MAX_TAGS_IN_BLOG = 4


//external services
const val PACKAGE_NAME_DROP_BOX = "com.dropbox.android"
const val PACKAGE_NAME_GDRIVE = "com.google.android.apps.docs"

const val FILE_STR = "file://"

/**
 * Decimal megabytes: 20,000,000 bytes is about 19.07 MiB.
 */
const val MAX_FILE_SIZE = 20000000L //20MB
