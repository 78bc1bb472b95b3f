/*
 * Captures PCM audio through AudioRecord on its own thread and feeds it to the MediaCodec encoder
 * inherited from MediaEncoder. The recording thread pushes each chunk it reads into
 * audioDataBuffers. The codec's onBufferAvailable pushes free input-buffer indices into
 * pendingInputBuffersIndex. encodeAudio pairs one item from each queue whenever both are
 * non-empty, and both sides call it. start calls super.start first, and if the recorder only works
 * at a different rate it stops, re-prepares and restarts the codec. stop ends the read loop and
 * joins the thread before the codec is stopped. A zero-length chunk marks the end of the stream.
 */
package video_record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;

public class AudioEncoder extends MediaEncoder{

    private static final String TAG = "AudioEncoder";

    /**
     * Fallback rates, tried in this order after the format's own rate fails to initialise a
     * recorder.
     */
    private static final int[] SAMPLE_RATES = {44100, 22050, 16000 };

    private int audioSource;
    private AudioRecord audioRecord;
    private int channelConfig;
    private int frameRate;
    private int sampleRate;
    /**
     * Bytes read per loop pass, set to sampleRate / frameRate; for example 44100 / 24 = 1837. It
     * sizes the read buffer in bytes, not samples.
     */
    private int samplePerFrame = 1;

    /**
     * The queues are bounded to 50 and 20 entries, and add throws IllegalStateException when a
     * queue is full, so both depend on encodeAudio draining them.
     */
    private ArrayBlockingQueue<ByteBuffer> audioDataBuffers = new ArrayBlockingQueue<>(50);
    private ArrayBlockingQueue<Integer> pendingInputBuffersIndex = new ArrayBlockingQueue<>(20);

    private AudioRecordingTask audioRecordingTask;
    private Thread audioThread;

    public AudioEncoder(int audioSource, @NonNull MediaFormat format, @NonNull MuxerWrapper muxerWrapper, @Nullable OnMediaEncoderPrepareListener listener) {
        super(format, muxerWrapper, listener);
        this.audioSource = audioSource;

        // KEY_CHANNEL_COUNT must be present because getInteger throws when the key is absent; the
        // rate keys below are checked first.
        int channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        this.sampleRate = 44100;
        if(format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
            this.sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        }
        this.frameRate = 24;
        if(format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            this.frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
        }
        // Any channel count other than 1 records in stereo.
        this.channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        if(channelCount == 1) {
            this.channelConfig = AudioFormat.CHANNEL_IN_MONO;
        }
    }

    @Override
    public void start() {
        super.start();

        //try the configured sample rate first, then fall back to the listed rates until recording can start
        for (int i = 0; i <= SAMPLE_RATES.length; i++) {
            // Pass 0 keeps the format's rate and passes 1 to 3 take SAMPLE_RATES in order, so at
            // most four rates are tried.
            if(i > 0) {
                this.sampleRate = SAMPLE_RATES[i-1];
            }

            this.samplePerFrame = this.sampleRate / this.frameRate;
            int minBufferSize = AudioRecord.getMinBufferSize(this.sampleRate, this.channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            // getMinBufferSize returns a negative error code for unsupported parameters; then no
            // recorder is built and the pass falls through to the cleanup below.
            if(minBufferSize > 0) {
                // frameRate * samplePerFrame is about one second of bytes, for example 24 * 1837 =
                // 44088.
                int bufferSize = this.frameRate * this.samplePerFrame;
                if(bufferSize < minBufferSize) {
                    // Rounds up to the next multiple of samplePerFrame past the minimum, then
                    // doubles it; for example a minimum of 50000 with 1837 gives (27 + 1) * 1837 *
                    // 2 = 102872.
                    bufferSize = (((minBufferSize / this.samplePerFrame) + 1) * this.samplePerFrame) * 2;
                }

                this.audioRecord = new AudioRecord(this.audioSource, this.sampleRate, this.channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            }


            // The loop stops at the first recorder that reaches STATE_INITIALIZED; any other
            // recorder is released and cleared so the next rate starts fresh.
            if ((this.audioRecord != null) && (this.audioRecord.getState() == AudioRecord.STATE_INITIALIZED)) {
                break;
            }

            if(this.audioRecord != null) {
                this.audioRecord.release();
            }
            this.audioRecord = null;
        }

        if(this.audioRecord != null) {
            // The codec was configured in prepare() with the format's rate. When a fallback rate
            // records, the codec is configured again with that rate, so the audio keeps its speed.
            if(this.sampleRate != this.targetFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)) {
                this.targetFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, this.sampleRate);
                super.stop();
                // Indices handed out by the stopped codec don't belong to the reconfigured one, so
                // they are dropped before prepare.
                this.pendingInputBuffersIndex.clear();
                prepare();
                super.start();
            }
            // samplePerFrame matches the rate that succeeded, because it is recomputed on each
            // pass.
            this.audioRecordingTask = new AudioRecordingTask(this.audioRecord, this.samplePerFrame);
            this.audioThread = new Thread(this.audioRecordingTask, "Audio Thread");
            this.audioThread.start();
        } else {
            // No rate worked, so the codec is torn down; audioThread is still null, so stop skips
            // the join.
            stop();
        }
    }

    @Override
    public void stop() {
        if(audioThread != null) {
            // Ends the read loop, then waits for the thread to exit, which releases the recorder.
            audioRecordingTask.stopAudioRecording();
            try {
                audioThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // This runs after the join, so the recording thread can no longer call encodeAudio on a
        // codec that is being stopped.
        super.stop();
    }

    @Override
    protected void onBufferAvailable(MediaCodec codec, int index) {
        // Every index is queued either way. Encoding starts at once only when audio is waiting and
        // the thread is still recording; otherwise the index waits for the recording thread's next
        // encodeAudio call.
        if (!audioDataBuffers.isEmpty() && audioRecordingTask.isRecording()) {
            pendingInputBuffersIndex.add(index);
            encodeAudio();
        } else {
            pendingInputBuffersIndex.add(index);
        }
    }

    /**
     * Synchronized because both the recording thread and onBufferAvailable call it. Each call uses
     * at most one chunk and one index, and it returns without taking either when one queue is
     * empty.
     */
    private synchronized void encodeAudio() {
        ByteBuffer inputBuffer;
        if (audioDataBuffers.isEmpty() || pendingInputBuffersIndex.isEmpty()) {
            return;
        }
        ByteBuffer source = audioDataBuffers.poll();
        Integer index = pendingInputBuffersIndex.poll();
        if((index != null) && (source != null)) {
            inputBuffer = encoder.getInputBuffer(index);
            ((Buffer) source).position(0);
            // The size is read before put, which advances source's position but leaves its limit
            // as it was.
            int inputBufferSize = source.limit();
            ((Buffer) inputBuffer).position(0);
            inputBuffer.put(source);

            // A zero-limit chunk is the end marker from the read loop and is sent as END_OF_STREAM
            // with no data. Timestamps are wall-clock microseconds taken at queueing time.
            if(source.limit() > 0) {
                //Queue audio data into MediaCodec audio input buffer.
                encoder.queueInputBuffer(index, 0, inputBufferSize, System.nanoTime()/1000, MediaCodec.BUFFER_FLAG_KEY_FRAME);
            } else {
                encoder.queueInputBuffer(index, 0, 0, System.nanoTime()/1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
        }
    }

    /**
     * Runs the blocking read loop on audioThread; isRecording is volatile so that
     * stopAudioRecording, called from another thread, ends the loop.
     */
    private class AudioRecordingTask implements Runnable {

        private static final String TAG = "AudioRecordTask";

        volatile boolean isRecording = false;
        private AudioRecord audioRecord;
        private final int samplePerFrame;

        public AudioRecordingTask(AudioRecord audioRecord, int samplePerFrame) {
            this.audioRecord = audioRecord;
            this.samplePerFrame = samplePerFrame;
        }

        @Override
        public void run() {

            if (this.audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                this.audioRecord.startRecording();

                isRecording = true;
                // One reused array of samplePerFrame bytes; each chunk is cloned before queueing
                // so the next read cannot overwrite queued data.
                byte[] buffer = new byte[this.samplePerFrame];
                while (this.isRecording) {
                    long start = System.currentTimeMillis();
                    int read = this.audioRecord.read(buffer, 0, this.samplePerFrame);
                    // A read of zero or less queues an empty buffer as the end-of-stream marker
                    // and leaves the loop.
                    if(read <= 0 || read == AudioRecord.ERROR_BAD_VALUE) {
                        audioDataBuffers.add(ByteBuffer.allocate(0));
                        isRecording = false;
                        break;
                    }
                    else if (muxerWrapper.isStarted()){
                        audioDataBuffers.add(ByteBuffer.wrap(buffer.clone(), 0, read));
                        encodeAudio();
                    }
                }
                // Reached both after stopAudioRecording and after a failed read.
                this.audioRecord.stop();
            }
            // A recorder that is not initialized is released without ever being started.
            releaseAudioRecord();
        }

        public void stopAudioRecording() {
            this.isRecording = false;
        }

        private void releaseAudioRecord() {
            if(this.audioRecord != null) {
                this.audioRecord.release();
                this.audioRecord = null;
            }
        }

        public boolean isRecording() {
            return this.isRecording;
        }
    }
}
