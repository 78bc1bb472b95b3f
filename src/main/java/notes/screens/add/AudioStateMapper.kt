/*
 * Packs the recording flag and whether a file exists into the pair that AudioButtonsUpdater reads.
 */
package notes.screens.add

import java.io.File

class AudioStateMapper {

    suspend operator fun invoke(isRecording: Boolean, recordedAudioFile: File?): Pair<Boolean, Boolean> {
        val isFile = recordedAudioFile != null
        return isRecording to isFile
    }

}
