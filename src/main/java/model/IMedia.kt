/*
 * Media item passed as a Parcelable, with its stored file, school, size, sharing flag, format,
 * resolution and a non-null duration.
 */
package model

import android.os.Parcelable
import com.parse.ParseFile
import documentation.models.MediaFormat
import documentation.models.Resolution
import java.time.Duration

interface IMedia : Parcelable {
	val file: ParseFile?
	val id: String
	val schoolName: String?
	val school: SchoolSubClass?
	val duration: Duration
	val size: Long?
	val shared: Boolean?
	val type: MediaFormat
	val resolution: Resolution
}
