/*
 * Decodes the first audio track of an asset, file path or URL into raw PCM byte arrays that are
 * handed to a Response listener. A caller opens a source with one of the create methods, which
 * configures a MediaCodec decoder, and then calls startDecoder. After that it repeatedly pairs
 * putBufferToCodec, which feeds compressed samples from the MediaExtractor, with
 * getBufferFromCodec, which drains decoded output. Seeking takes two steps: setReadySeekToTime
 * stores a target, and seekTo applies it and drops output until the sample at the seek position
 * comes back. The play, quit, loop, input-end and end-of-stream flags are exposed through
 * accessors for whatever drives these calls.
 */
package org.syvirex.video;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class AudioDecoder {
    private static final String TAG = "AudioDecoder";
    private static final boolean VERBOSE = false;
    // media extractor
    protected MediaExtractor mediaExtractor;
    // 用于进行音频解码的MediaCodec
    protected MediaCodec mediaCodec = null;
    protected MediaCodec.BufferInfo bufferInfo;
    protected ByteBuffer[] inputBuffers;
    protected ByteBuffer[] outputBuffers;
    private Activity mActivity;
    // 解码后的回调接口
    protected Response mResponse = null;
    /**
     * Only stored and returned here; create and createByPath set it back to false.
     */
    private boolean mIsBuffFull = false;
    /**
     * Presentation time in microseconds of the sync sample a seek landed on. While it is nonzero,
     * getBufferFromCodec discards decoded output.
     */
    private long mSeekToTime;
    /**
     * Pending seek target in microseconds. -1 means no seek is pending, and seekTo sets it back to
     * -1 after applying it.
     */
    private long mReadySeekToTime = -1;
    private boolean mIsLoop;
    private boolean mIsQuit;
    private boolean mIsPlaying;
    private boolean mIsInputEnd;
    private boolean mIsEos;
    private int minBufferSize;
    private int audioChannels;
    private int audioSampleRate;

    // 桢数据队列
    protected ArrayList<DecoderFrame.AudioInfo> mBuffList;
    /**
     * Byte total kept alongside mBuffList; clear and resetData zero it when they empty the list.
     */
    protected int mBuffListByteSize;
    /**
     * Sample rate divided by 1024 with integer division, so 44100 Hz gives 43.
     */
    protected int mFrameNumPerSecond;

    public AudioDecoder(Activity activity) {
        mActivity = activity;
        mIsLoop = false;
        mIsQuit = false;
        mIsPlaying = false;

        mBuffList = new ArrayList<>(4);
        // The extractor is created only here, and release nulls it, so no method in this class can
        // give the instance a new extractor afterwards.
        mediaExtractor = new MediaExtractor();
        bufferInfo = new MediaCodec.BufferInfo();
        resetData();
    }

    /**
     * Drops the playing mark and the queued frames, leaving the codec and extractor as they are.
     */
    public void clear() {
        setIsPlaying(false);
        mBuffList.clear();
        mBuffListByteSize = 0;
    }

    public boolean create(String assetPath) {
        try {
            setIsBuffFull(false);
            AssetFileDescriptor afd = mActivity.getAssets().openFd(assetPath);
            // The extractor reads only the asset's byte range, given by the start offset and
            // length within the descriptor. Open failures are logged and reported as false rather
            // than thrown.
            mediaExtractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            if (initMediaCodec()) {
                resetData();
                return true;
            }
        } catch (IOException ex) {
            Log.e(TAG, Log.getStackTraceString(ex));
        }
        return false;
    }

    public boolean createByPath(String path) {
        try {
            setIsBuffFull(false);
            // The string goes straight to the extractor, so this serves both local paths and the
            // URLs passed on by createByUrl.
            mediaExtractor.setDataSource(path);
            if (initMediaCodec()) {
                resetData();
                return true;
            }
        } catch (IOException ex) {
            Log.e(TAG, Log.getStackTraceString(ex));
        }
        return false;
    }

    public boolean createByUrl(String path) {
        return createByPath(path);
    }

    private boolean initMediaCodec() {
        // Picks the first track whose MIME type starts with audio/ and ignores any later audio
        // tracks. A channel count of 1 selects mono and any other count stereo; that choice and
        // the sample rate size minBufferSize for 16-bit PCM. The decoder is configured with no
        // surface, no crypto object and no encoder flag, and it is not started until startDecoder.
        // Returns false when no audio track exists or the decoder cannot be created.
        int trackCount = mediaExtractor.getTrackCount();
        int trackIdx = -1;
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = mediaExtractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio/")) {
                trackIdx = i;
                break;
            }
        }
        if (trackIdx >= 0) {
            MediaFormat format = mediaExtractor.getTrackFormat(trackIdx);
            audioChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            audioSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            mFrameNumPerSecond = audioSampleRate / 1024;
            int channelConfig = audioChannels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            minBufferSize = AudioTrack.getMinBufferSize(audioSampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);

            mediaExtractor.selectTrack(trackIdx);
            try {
                mediaCodec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
                mediaCodec.configure(format, null, null, 0);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getMinBufferSize() {
        return minBufferSize;
    }

    public boolean isBuffFull() {
        return mIsBuffFull;
    }

    public boolean isEos() {
        return mIsEos;
    }

    public boolean isInputEnd() {
        return mIsInputEnd;
    }

    public boolean isLoop() {
        return mIsLoop;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public boolean isQuit() {
        return mIsQuit;
    }

    public void onFinish() {
        // Also clears any seek filter, so output decoded after a later restart is not dropped.
        setEos(true);
        mSeekToTime = 0;
    }

    public void onPlayEnd() {
        // Rewinds for another pass only when looping is on; otherwise the decoder is left at end
        // of stream.
        if (mIsLoop) {
            restart();
        }
    }

    public boolean putBufferToCodec() {
        // Feeds at most one compressed sample per call and waits up to 1000 microseconds for a
        // free input buffer. Returns true only on the call that finds the extractor exhausted and
        // queues the end-of-stream flag; a queued sample, a missing free buffer or an
        // IllegalStateException all give false. startDecoder must come first, because that is
        // where inputBuffers is filled.
        boolean reachedEos = false;
        int inputBufferIndex;
        try {
            inputBufferIndex = mediaCodec.dequeueInputBuffer(1000L);
        } catch (IllegalStateException e) {
            Log.e(TAG, "AudioDecoder::putBufferToCodec mediaCodecDecode: inputBufferIndex --> -1 IllegalStateException dequeueInputBuffer方法异常：\n IllegalStateException.getMessage()：" + e.getMessage() + "\n IllegalStateException.getLocalizedMessage():" + e.getLocalizedMessage() + "\n IllegalStateException.toString()：" + e.toString());
            return false;
        }
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
            int sampleSize = mediaExtractor.readSampleData(inputBuffer, 0);
            // A negative size means no samples are left, so an empty buffer carrying only the
            // end-of-stream flag is queued.
            if (sampleSize < 0) {
                mediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                reachedEos = true;
            } else {
                mediaCodec.queueInputBuffer(inputBufferIndex, 0, sampleSize, mediaExtractor.getSampleTime(), 0);
                // Each sample is queued once. A nonzero mSeekToTime stays set until the seek
                // sample's output is dequeued in getBufferFromCodec. A seek to time 0 is treated
                // the same as no seek.
                mediaExtractor.advance();
            }
        }
        return reachedEos;
    }

    public int getBufferFromCodec() {
        // Drains at most one output buffer per call and returns either its index or one of the
        // MediaCodec INFO constants. If dequeueing throws, the result stays INFO_TRY_AGAIN_LATER,
        // so callers see the same value as for a timeout. setListener must have been called before
        // decoded data arrives.
        int outputBufferIndex = MediaCodec.INFO_TRY_AGAIN_LATER;
        try {
            outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 1000L);
        } catch (java.lang.IllegalStateException e) {
            Log.e(TAG, "AudioDecoder::getBufferFromCodec mediaCodecDecode: outputBufferIndex --> -1 IllegalStateException dequeueOutputBuffer方法异常：\n IllegalStateException.getMessage()：" + e.getMessage() + "\n IllegalStateException.getLocalizedMessage():" + e.getLocalizedMessage() + "\n IllegalStateException.toString()：" + e.toString());
        }
        switch (outputBufferIndex) {
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                // The codec may replace its output buffer array, and later indices must be looked
                // up in the new one.
                outputBuffers = mediaCodec.getOutputBuffers();
                Log.v(TAG, "output buffers changed");
                break;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                Log.v(TAG, "format changed");
                break;
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                Log.v(TAG, "AudioDecoder:decode cur frame time out");
                break;
            default:
                ByteBuffer buffer = outputBuffers[outputBufferIndex];
                // The seek sample's own output carries mSeekToTime. The seek is therefore cleared,
                // and this buffer is delivered.
                if (mSeekToTime == bufferInfo.presentationTimeUs) {
                    mSeekToTime = 0;
                }
                // Empty buffers, such as the end-of-stream marker, are dropped, and so is all
                // output while a seek is still unmatched. Example: after a seek lands on 2,000,000
                // µs, an output stamped 1,976,000 µs is skipped.
                if (bufferInfo.size > 0 && mSeekToTime == 0) {
                    // A new array is copied for each delivery, taking bufferInfo.size bytes from
                    // position 0, so the listener can keep it after the codec buffer is released.
                    final byte[] decodeData = new byte[bufferInfo.size];
                    buffer.position(0);
                    buffer.get(decodeData);
                    mResponse.onDecode(decodeData, bufferInfo.presentationTimeUs);
                }
                // Released without rendering because the data goes to the listener, not to a
                // surface. Every dequeued buffer must be returned, or the codec runs out of output
                // buffers.
                mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                break;
        }
        return outputBufferIndex;
    }

    public void release() {
        // Stops and frees the codec, then the extractor, and nulls both. An exception is printed,
        // and any release after the failing call in this block is skipped.
        try {
            if (mediaCodec != null) {
                mediaCodec.stop();
                mediaCodec.release();
                mediaCodec = null;
            }
            if (mediaExtractor != null) {
                mediaExtractor.release();
                mediaExtractor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetData() {
        // The pending seek target, the loop flag and the play flag are left untouched.
        mBuffList.clear();
        mBuffListByteSize = 0;
        mSeekToTime = 0;
        setInputEnd(false);
        setEos(false);
    }

    public void restart() {
        // Returns to the first sync sample and flushes the codec, so samples queued before the
        // rewind are discarded. Does nothing unless a codec exists, and flush needs the codec to
        // have been started.
        if (mediaCodec != null) {
            mediaExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            mediaCodec.flush();
            resetData();
        }
    }

    public void seekTo() {
        // Applies the target stored by setReadySeekToTime, and does nothing while it is -1.
        // SEEK_TO_PREVIOUS_SYNC lands on a sync sample at or before the target, and that sample's
        // real time becomes mSeekToTime, so filtering starts from there. The flush drops samples
        // already inside the codec, and the end flags are cleared so feeding and draining can
        // resume.
        if (mediaExtractor != null && mReadySeekToTime != -1) {
            mediaExtractor.seekTo(mReadySeekToTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            mSeekToTime = mediaExtractor.getSampleTime();
            mBuffList.clear();
            if (mediaCodec != null) {
                mediaCodec.flush();
            }
            if (isEos()) {
                setEos(false);
            }
            if (isInputEnd()) {
                setInputEnd(false);
            }
            mReadySeekToTime = -1;
        }
    }

    public void setEos(boolean isEos) {
        mIsEos = isEos;
    }

    public void setInputEnd(boolean isInputEnd) {
        mIsInputEnd = isInputEnd;
    }

    public void setIsBuffFull(boolean isBuffFull) {
        mIsBuffFull = isBuffFull;
    }

    public void setIsPlaying(boolean isPlaying) {
        mIsPlaying = isPlaying;
    }

    public void setListener(Response listener) {
        mResponse = listener;
    }

    public void setLoop(boolean isLoop) {
        mIsLoop = isLoop;
    }

    public void setQuit(boolean isQuit) {
        mIsQuit = isQuit;
    }

    public void setReadySeekToTime(long seekToTime) {
        mReadySeekToTime = seekToTime;
    }

    public void startDecoder() {
        // Needs a successful create first, because the codec must be configured before it starts.
        // The buffer arrays fetched after the start are the ones the feed and drain methods index
        // into.
        resetData();
        mediaCodec.start();
        inputBuffers = mediaCodec.getInputBuffers();
        outputBuffers = mediaCodec.getOutputBuffers();
    }

    public void stopDecoder() {
        // Stops the codec but keeps it and the extractor, and prints any failure instead of
        // throwing it.
        try {
            if (mediaCodec != null) {
                mediaCodec.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives each decoded PCM chunk together with its presentation time in microseconds.
     */
    public interface Response {
        void onDecode(byte[] decodeBytes, long presentationTimeUs);
    }
}
