/*
 * Formats millisecond timestamps as zero-padded minutes and seconds, truncating partial seconds;
 * for example, 65999 becomes "01:05".
 */
package custom.audio_player

const val MAX_AUDIO_LENGTH_MILLIS = 120_000


fun Long.toTimeStampString(): String{
    val timeStampSec = this / 1000
    val mins = timeStampSec / 60
    val secs = timeStampSec % 60
    val stringBuilder = StringBuilder()
    if(mins < 10) stringBuilder.append(0)
    stringBuilder.append(mins)
    stringBuilder.append(':')
    if(secs < 10) stringBuilder.append(0)
    stringBuilder.append(secs)
    return stringBuilder.toString()
}
