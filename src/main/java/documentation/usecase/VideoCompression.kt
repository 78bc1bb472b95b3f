/*
 * Re-encodes one video into an MP4 scaled to 720 pixels high, with H.264 video and AAC audio, and
 * reports the outcome as a flow. compress builds the media item and Transformer on the main
 * thread, starts the export into destFile and returns a flow over the result channel. The listener
 * sends Completed or Failed into that channel and then closes it, which ends the flow. destFile is
 * obtained once, at construction, so its path is known before compress runs.
 */
package documentation.usecase

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.effect.Presentation
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import custom.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.withContext

class VideoCompression(private val context: Context, private val videoUri: Uri) {
    
    val destFile: File = FileUtils.createTempFile(context, System.currentTimeMillis().toString(), ".mp4")

    /**
     * Conflated, so trySend from the listener never suspends and a collector sees the latest
     * status.
     */
    private val result = Channel<ComposeStatus>(Channel.CONFLATED)

    private val listener = object: Transformer.Listener {
        override fun onCompleted(composition: Composition, exportResult: ExportResult) {
            result.trySend(ComposeStatus.Completed)
            // Closing after the send lets receiveAsFlow complete once the buffered status has been
            // collected.
            result.close()
        }

        override fun onError(
            composition: Composition,
            exportResult: ExportResult,
            exportException: ExportException
        ) {
            result.trySend(ComposeStatus.Failed(exportException))
            result.close()
        }
    }

    suspend fun compress():Flow<ComposeStatus> {
        return withContext(Dispatchers.Main){

            val mediaItem = MediaItem.Builder().setUri(videoUri).build()

            // Presentation.createForHeight(720) scales frames to 720 high, keeping the aspect
            // ratio; slow-motion clips are flattened to normal speed.
            val editedMediaItem = EditedMediaItem.Builder(mediaItem)
                .setFlattenForSlowMotion(true)
                .setEffects(
                    Effects(
                        listOf(),
                        listOf(Presentation.createForHeight(720))
                    )
                )
                .build()

            val transformer = Transformer.Builder(context)
                .setVideoMimeType(MimeTypes.VIDEO_H264)
                .setAudioMimeType(MimeTypes.AUDIO_AAC)
                .addListener(listener)
                .build()

            transformer.start(editedMediaItem, destFile.absolutePath)


            result.receiveAsFlow()
        }
    }
}
