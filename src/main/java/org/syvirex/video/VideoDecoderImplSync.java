/*
 * Wraps a MediaExtractor and MediaCodec pair in the synchronous buffer API, and subclasses choose
 * how the codec is configured and how output bytes are read. The order of calls is create, then
 * startDecoder, then alternating putBufferToCodec and getBufferFromCodec, with each handed-out
 * buffer returned through releaseOutputBuff. restart and seekTo flush the codec and clear the end
 * flags so the loop can continue, and release frees both native objects. The flag fields are only
 * stored and returned here; whoever drives the loop sets and tests them.
 */
package org.syvirex.video;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

/**
 * Decodes the video track of a file or address step by step: putBufferToCodec feeds one sample,
 * getBufferFromCodec takes one decoded frame and hands its bytes to the response; the frame's
 * codec buffer is given back with releaseOutputBuff.
 */
public abstract class VideoDecoderImplSync {
    private static final String TAG = "VideoDecoder";

    protected MediaExtractor mediaExtractor;
    protected MediaCodec mediaCodec;
    protected DecoderFrame.IDecodeResponse mResponse;
    /**
     * This one BufferInfo is reused by every dequeueOutputBuffer call, so its size, offset and
     * time are valid only until the next getBufferFromCodec.
     */
    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    boolean mIsInputEnd;
    private boolean mIsEos;
    private boolean mIsBuffFull;
    private boolean mIsPlaying;
    private int width;
    private int height;
    private long duration;

    public boolean createMediaCodecByPath(String path, Activity activity, DecoderFrame.IDecodeResponse response) {
        return create(path, null, response);
    }

    public boolean createMediaCodecByHttp(String url, Activity activity, DecoderFrame.IDecodeResponse response) {
        // An empty header map selects the URI-with-headers form of setDataSource, while a null map
        // selects the plain path form.
        return create(url, new HashMap<>(), response);
    }

    /**
     * Takes the first track whose MIME type starts with video/, records its size and duration,
     * selects it, and creates and configures a decoder for that MIME type. Returns false when
     * there is no such track or when any step throws; the exception is logged, not rethrown.
     */
    private boolean create(String source, HashMap<String, String> headers, DecoderFrame.IDecodeResponse response) {
        mResponse = response;
        mediaExtractor = new MediaExtractor();
        try {
            if (headers == null) {
                mediaExtractor.setDataSource(source);
            } else {
                mediaExtractor.setDataSource(source, headers);
            }
            for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                MediaFormat format = mediaExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    width = format.getInteger(MediaFormat.KEY_WIDTH);
                    height = format.getInteger(MediaFormat.KEY_HEIGHT);
                    // A format without a duration key leaves duration at 0 instead of throwing
                    // from getLong.
                    duration = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
                    // readSampleData returns samples only from selected tracks, so audio never
                    // reaches this codec.
                    mediaExtractor.selectTrack(i);
                    mediaCodec = MediaCodec.createDecoderByType(mime);
                    configure(mediaCodec, format);
                    return true;
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "create " + source, e);
        }
        return false;
    }

    /** Configures the codec for the track's format. */
    protected abstract void configure(MediaCodec codec, MediaFormat format);

    /** The bytes of the decoded frame in the codec's output buffer index. */
    protected abstract byte[] readFrame(int index, MediaCodec.BufferInfo info);

    public void startDecoder() {
        mediaCodec.start();
        setIsPlaying(true);
    }

    public void stopDecoder() {
        setIsPlaying(false);
        if (mediaCodec != null) {
            mediaCodec.stop();
        }
    }

    public void release() {
        setIsPlaying(false);
        if (mediaCodec != null) {
            mediaCodec.release();
            mediaCodec = null;
        }
        if (mediaExtractor != null) {
            mediaExtractor.release();
            mediaExtractor = null;
        }
    }

    /** Feeds one sample; true when the input has ended. */
    public boolean putBufferToCodec() {
        // Waits at most 1000 microseconds (1 ms) for a free input buffer; a negative index means
        // none is free yet, and the caller simply tries again.
        int index = mediaCodec.dequeueInputBuffer(1000L);
        if (index < 0) {
            return false;
        }
        int size = mediaExtractor.readSampleData(mediaCodec.getInputBuffer(index), 0);
        // A negative size means the selected track has no more samples; an empty buffer flagged
        // end of stream tells the codec to drain the frames it still holds.
        if (size < 0) {
            mediaCodec.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return true;
        }
        // The sample's time is read before advance moves the extractor on to the next sample.
        mediaCodec.queueInputBuffer(index, 0, size, mediaExtractor.getSampleTime(), 0);
        mediaExtractor.advance();
        return false;
    }

    /** Takes one decoded frame, if one is ready, and hands it on; returns the buffer index. */
    public int getBufferFromCodec() {
        // Negative results such as INFO_TRY_AGAIN_LATER (-1) or a format change go back to the
        // caller unchanged. A buffer with no bytes, such as a bare end-of-stream buffer, is
        // released at once because no frame is handed on for it.
        int index = mediaCodec.dequeueOutputBuffer(bufferInfo, 1000L);
        if (index >= 0 && bufferInfo.size > 0) {
            byte[] frame = readFrame(index, bufferInfo);
            mResponse.onResponse(index, frame, frame.length, bufferInfo.presentationTimeUs);
        } else if (index >= 0) {
            mediaCodec.releaseOutputBuffer(index, false);
        }
        return index;
    }

    public void releaseOutputBuff(int id) {
        if (mediaCodec != null) {
            mediaCodec.releaseOutputBuffer(id, false);
        }
    }

    public void onFinish() {
        mIsEos = true;
        mResponse.onFinish();
    }

    /** Back to the start of the video. */
    public void restart() {
        // SEEK_TO_PREVIOUS_SYNC with 0 lands on the first sync frame. flush drops queued input and
        // output so no old frames appear after the jump, and every buffer index handed out before
        // it stops being valid.
        mediaExtractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        mediaCodec.flush();
        mIsEos = false;
        mIsInputEnd = false;
        mIsBuffFull = false;
    }

    /** Seeks to the sync frame at or before ms; returns its time in microseconds. */
    public long seekTo(long ms) {
        // ms is in milliseconds and the extractor works in microseconds, so 2500 becomes 2500000.
        // The returned time is the sync frame actually reached, for example 2000000 if the nearest
        // earlier key frame is at 2 s.
        mediaExtractor.seekTo(ms * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        mediaCodec.flush();
        mIsEos = false;
        mIsInputEnd = false;
        return mediaExtractor.getSampleTime();
    }

    public boolean isEos() {
        return mIsEos;
    }

    public boolean isBuffFull() {
        return mIsBuffFull;
    }

    public void setBuffIsFull(boolean full) {
        mIsBuffFull = full;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public void setIsPlaying(boolean playing) {
        mIsPlaying = playing;
    }

    public void setInputEnd(boolean end) {
        mIsInputEnd = end;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Microseconds. */
    public long getDuration() {
        return duration;
    }
}
