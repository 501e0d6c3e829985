/*
 * Decodes one media source's video and audio side by side, driven by a caller that polls through
 * the string commands in operateVideo. Each decoder hands finished frames to a callback that
 * appends them, under that stream's mutex, to a queue. A queue of ten or more frames marks that
 * decoder's buffer full, so runFrame stops feeding it. The queueCount and audioQueueCount commands
 * run one runFrame step before reporting, so polling is what advances decoding; the caller then
 * reads the head frame and its time, and releaseId or audioReleaseId drops it, which can clear the
 * full flag.
 */
package org.syvirex.video;

import android.app.Activity;
import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;

public class MediaDecoderInOneThread {

    private static final String TAG = "DecoderIn1Thread";
    private static final boolean VERBOSE = false;
    /**
     * When true, checkDecodeEnd releases both decoders once playback has drained; the
     * setAutoRelease command sets it only from the string "1".
     */
    private boolean mIsAutoRelease = true;
    /**
     * Written only by runFrame on each step; true means that stream had ended or its queue was
     * full at that step.
     */
    private boolean videoIdle = false,audioIdle = false;
    /**
     * Each mutex pairs a queue change with the matching full-flag update, so the flag passed to
     * the decoder matches the queue size seen under the lock.
     */
    private final Object mutexVideo = new Object(),mutexAudio = new Object();
    private Activity mActivity;
    private boolean mIsLoop;
    /**
     * Video frame sink: the id is stored with each frame so releaseId can later pass it back to
     * the decoder through releaseOutputBuff.
     */
    DecoderFrame.IDecodeResponse mResponse = new DecoderFrame.IDecodeResponse() {
        @Override
        public void onFinish() {
            Log.i(TAG, "onFinish");
        }

        @Override
        public void onResponse(int id, byte[] yuv, int length, long time) {
           synchronized (mutexVideo) {
                mQueue.add(new DecoderFrame.VideoInfo(yuv, id, time));

                videoDecodeFullCheck();
            }
        }
    };
    private VideoDecoderImplSync mVideoDecoder;
    /**
     * Video frames in arrival order; the head is the frame that peekVideo and time() read.
     */
    private LinkedBlockingQueue<DecoderFrame.VideoInfo> mQueue;
    private LinkedBlockingQueue<DecoderFrame.AudioInfo> mAudioQueue;

    private AudioDecoder mAudioDecoder;

    public MediaDecoderInOneThread(Activity activity) {
        this.mActivity = activity;
        this.mQueue = new LinkedBlockingQueue<>();
        this.mAudioQueue = new LinkedBlockingQueue<>();
    }

    private boolean isNetPath(String path) {
        path = path.toLowerCase();
        return path.startsWith("http") || path.startsWith("ftp");
    }

    /**
     * Throws NullPointerException if no video decoder was created.
     */
    public boolean IsVideoDecoderEnd() {
        return this.mVideoDecoder.isEos() && this.mQueue.isEmpty();
    }

    /**
     * Takes the caller's clock in ms as a string; a non-numeric value throws NumberFormatException
     * to the caller, and zero or a negative value drops nothing.
     */
    public int abandonOutOfTimeFrame(String unityTime) {
        int time = Integer.parseInt(unityTime);
        if (time <= 0) {
            return this.mQueue.size();
        }

        if (mQueue.size() <= 1) return mQueue.size();

        // 丢弃比 unity 时间落后 10ms 及以上的帧，至少保留一帧
        int count = mQueue.size() - 1;
        // Head times are in microseconds, so dividing by 1000 compares ms to ms. Example: time 500
        // with heads at 480000 and 495000 gives off 20, which drops the first frame, then off 5,
        // which stops. Looping size - 1 times is what leaves the last queued frame in place.
        for (int i = 0; i < count; i++) {
            long off = time - mQueue.peek().time / 1000;

            if (off < 10)
                break;
            // With no video decoder nothing is dropped, and the loop repeats the same head check
            // until the count runs out.
            if (off >= 10 && mVideoDecoder != null) {
                releaseId();
            }

        }
        return mQueue.size();
    }

    /**
     * Clears audio queued from any earlier source first. Any exception, including one from a null
     * path, yields false.
     */
    public boolean audioCreate(String path) {
        this.mAudioQueue.clear();

        try {
            this.mAudioDecoder = new AudioDecoder(this.mActivity);
            this.mAudioDecoder.setListener(mAudioResponse);
            if (isNetPath(path)) {
                return this.mAudioDecoder.createByUrl(path);
            } else {
                return this.mAudioDecoder.createByPath(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Ten queued buffers is the cap, the same as for video; dropping below it with audioReleaseId
     * lets runFrame feed the decoder again.
     */
    public void audioDecodeFullCheck() {
        if (this.mAudioDecoder != null)
            this.mAudioDecoder.setIsBuffFull(this.mAudioQueue.size() >= 10);
    }

    AudioDecoder.Response mAudioResponse = new AudioDecoder.Response() {

        @Override
        public void onDecode(byte[] deOutputBuffer,long presentationTimeUs) {
            synchronized (mutexAudio) {
            	mAudioQueue.add(new DecoderFrame.AudioInfo(deOutputBuffer,presentationTimeUs));

                audioDecodeFullCheck();
            }
        }
    };

    /**
     * Returns -1 once the queue is empty after end of stream, so the caller can tell finished from
     * waiting; throws NullPointerException before audioCreate.
     */
    public int audioQueueCount() {
        int size = this.mAudioQueue.size();

        if (size == 0 && this.mAudioDecoder.isEos()) {
            return -1;
        }

        return size;
    }

    /**
     * @return true ：解码完成，不需要再调用
     */

    public boolean audioReleaseId() {
        // Unlike releaseId, no codec buffer is handed back; dropping the head only frees queue
        // space.
        if (this.mAudioQueue.size() == 0) {
            return false;
        }
        if (this.mAudioDecoder == null) {
            return false;
        }

        // 如线程在sleep，安全起见同步Okay
        synchronized(mutexAudio) {
        	mAudioQueue.poll();
            audioDecodeFullCheck();
            // True only for the call that empties the queue after end of stream; later calls
            // return false at the size check.
            if (this.mAudioDecoder.isEos() && this.mAudioQueue.isEmpty())
                return true;
		}

        return false;
    }

    public void audioStart() {
        if (mAudioDecoder != null) {
        	mAudioDecoder.startDecoder();
            this.mAudioDecoder.setIsPlaying(true);
        }
    }

    /**
     * Converts the head buffer's microsecond timestamp to whole ms, e.g. 1234567 becomes 1234.
     */
    public int audioTime() {
        DecoderFrame.AudioInfo info = this.mAudioQueue.peek();

        if (info != null) {
            return (int) (info.time / 1000.0);
        }

        return 0;
    }

    /**
     * Releases only when both streams have ended, their decoded frames have all been released,
     * looping is off and auto-release is on. With looping on, the decoders stay alive for
     * doReplay or seekToTime.
     */
    public void checkDecodeEnd() {
        if (this.mVideoDecoder.isEos() && this.mAudioDecoder.isEos()
                && this.mQueue.isEmpty() && this.mAudioQueue.isEmpty()
                && !isLoop() && isAutoRelease()) {
            stopAndRelease();
        }
    }

    /**
     * Each call builds a new decoder in place of the old one and gives it mResponse, so its frames
     * land in mQueue.
     */
    public boolean createVideoDecoder(String path) {

        if(path == null || path.isEmpty())
            return false;

        this.mVideoDecoder = new VideoDecoderImplSyncNewApi();

        if (this.isNetPath(path)) {
            return this.mVideoDecoder.createMediaCodecByHttp(path, mActivity, mResponse);
        } else {
            return this.mVideoDecoder.createMediaCodecByPath(path, mActivity, mResponse);
        }
    }

    /**
     * Releases regardless of the loop and auto-release settings.
     */
    public void destory() {
        stopAndRelease();
    }

    /**
     * Sizes are read once before each loop, so each frame queued at the start goes through the
     * normal release path. Both decoders must exist, or restart throws NullPointerException.
     */
    public boolean doReplay() {
        for (int i = 0, size = mQueue.size(); i < size; i++) {
            releaseId();
        }

        for (int i = 0, size = mAudioQueue.size(); i < size; i++) {
            audioReleaseId();
        }

        this.mVideoDecoder.restart();
        this.mAudioDecoder.restart();

        return true;
    }

    /**
     * Only the exact string "audio" selects the audio head; anything else, null included, returns
     * the video head. The frame stays queued until the matching release command.
     */
    public byte[] getByteArr(String jsParam) {
        if (jsParam != null && jsParam.equals("audio")) {
            return peekAudio();
        } else {
            return peekVideo();
        }
    }

    public int getHeight() {
        return this.mVideoDecoder.getHeight();
    }

    public int getWidth() {
        return this.mVideoDecoder.getWidth();
    }

    public boolean isAutoRelease() {
        return mIsAutoRelease;
    }

    public boolean isLoop() {
        return mIsLoop;
    }

    /**
     * Commands that only act return the empty string, as do unknown ones, which are logged.
     */
    public String operateVideo(String type, String args) {
        String res = "";
        switch (type) {
            case "setAutoRelease":
                setAutoRelease(args != null && args.equals("1"));
                break;

            case "startDecodeAsync":
                startDecodeAsync();
                break;

            case "getWidth":
                return "" + getWidth();

            case "getHeight":
                return "" + getHeight();

            case "seekTo":
                // The pts is divided by 1000 with integer division before rounding, so any
                // fraction is already gone; an unparsable argument gives 0.
                return "" + Math.round((seekToTime(args) / 1000));

            case "setLoop":
                setLoop(args != null && args.equals("1"));
                break;

            case "getDuration":

                return mVideoDecoder != null ? "" + mVideoDecoder.getDuration() / 1000 : "0";

            case "queueCount":
                // Running one decode step before counting means each poll of the queue size also
                // advances decoding.
                runFrame();
                return "" + queueCount();

            case "releaseId":
                return releaseId() ? "1" : "0";

            case "time":
                return "" + time();

            case "abandonOutOfTimeFrame":
                return "" + abandonOutOfTimeFrame(args);

            //audio
            case "audioCreate":
                return audioCreate(args) ? "1" : "0";

            case "audioSampleRate":
                return this.mAudioDecoder != null ? "" + this.mAudioDecoder.getAudioSampleRate() : "0";

            case "audioChannels":
                return this.mAudioDecoder != null ? "" + this.mAudioDecoder.getAudioChannels() : "0";

            case "audioReleaseId":
                return audioReleaseId() ? "1" : "0";

            case "audioStart":
                audioStart();
                break;

            case "audioTime":
                return "" + audioTime();

            case "audioQueueCount":
                runFrame();
                return "" + audioQueueCount();

            case "doReplay":
                return doReplay() ? "1" : "0";

            case "isVideoDecoderEnd":
                return IsVideoDecoderEnd() ? "1" : "0";

            case "minBufferSize":
                return this.mAudioDecoder != null ? "" + this.mAudioDecoder.getMinBufferSize() : "0";

            case "audioDecodeFullCheck":
                audioDecodeFullCheck();
                break;

            default:
                Log.e(TAG, "funcName=" + type);
                break;
        }

        return res;
    }

    public byte[] peekAudio() {
        DecoderFrame.AudioInfo f = this.mAudioQueue.peek();

        if (f != null)
            return f.outputBuffer;

        return null;
    }

    public byte[] peekVideo() {
        DecoderFrame.VideoInfo f = this.mQueue.peek();

        if (f != null) {
            return f.yuv;
        }

        return null;
    }

    /**
     * Returns -1 once the decoder has ended and the queue is drained; 0 means frames may still
     * come.
     */
    public int queueCount() {
        int size = this.mQueue.size();

        if (size == 0 && this.mVideoDecoder.isEos()) {
            return -1;
        }

        return size;
    }

    /**
     * @return true ：解码完成，不需要再调用
     */
    public boolean releaseId() {
        if (this.mQueue.size() == 0) {
            return false;
        }

        if (this.mVideoDecoder == null) {
            return false;
        }

        // 如线程在sleep，安全起见同步Okay
        synchronized (mutexVideo) {
            // The frame's id goes back to the decoder for its output buffer; the full flag is then
            // recomputed, which may let runFrame feed the decoder again.
            DecoderFrame.VideoInfo info = this.mQueue.poll();
            this.mVideoDecoder.releaseOutputBuff(info.id);

            videoDecodeFullCheck();
            if (this.mVideoDecoder.isEos() && this.mQueue.isEmpty())
                return true;
        }

        return false;
    }

    public void runFrame() {
        // Both decoders are required; a step runs while at least one reports playing.
        if (mVideoDecoder == null || mAudioDecoder == null) return;
        if (!mVideoDecoder.isPlaying() && !mAudioDecoder.isPlaying()) return;

        // Called on every step, before the idle checks, so it runs even when both streams are
        // idle.
        mAudioDecoder.seekTo();

        // A stream is skipped while it has ended or its queue holds ten frames. If both streams
        // are skipped, the step only checks whether decoding has ended.
        videoIdle = mVideoDecoder.isEos() || mVideoDecoder.isBuffFull();
        audioIdle = mAudioDecoder.isEos() || mAudioDecoder.isBuffFull();
        if (videoIdle && audioIdle) {
            checkDecodeEnd();
            return;
        }

        try {
            if (!videoIdle && mVideoDecoder.isPlaying()) {
                // Input is fed until putBufferToCodec returns true, after which the stream is
                // marked input-ended and only output is drained.
                if (!mVideoDecoder.mIsInputEnd) {
                    if (mVideoDecoder.putBufferToCodec()) {
                        mVideoDecoder.setInputEnd(true);
                    }
                }
                if (mVideoDecoder.getBufferFromCodec() >= 0) {
                    if ((mVideoDecoder.bufferInfo.flags & 4) != 0) {
                    	Log.v(TAG, "video buffer stream end");
                    	mVideoDecoder.onFinish();
                    }
                }
            }

            if (!audioIdle && mAudioDecoder.isPlaying()) {
                if (!mAudioDecoder.isInputEnd()) {
                    if (mAudioDecoder.putBufferToCodec()) {
                        mAudioDecoder.setInputEnd(true);
                    }
                }
                if (mAudioDecoder.getBufferFromCodec() >= 0) {
                    if ((mAudioDecoder.bufferInfo.flags & 4) != 0) {
	                	Log.v(TAG, "audio buffer stream end");
	                	mAudioDecoder.onFinish();
                    }
                }
            }

            // An exception from either stream is logged and ends the step, skipping this end check
            // until a later call.
            checkDecodeEnd();
        } catch (Exception e) {
        	Log.w(TAG, "decode video and audio in runFrame", e);
        }
    }

    /**
     * @param unityTime ms
     */
    public long seekToTime(long unityTime) {
        // Without a video decoder pts stays 0 and audio is told to seek to 0.
        long pts = 0;

        if (mVideoDecoder != null) {
            if (isLoop()) {
                // Duration is divided by 1000 to compare in ms: duration 10000000 and unityTime
                // 25000 wrap to 5000. A duration under 1000 makes the divisor zero and throws
                // ArithmeticException.
                unityTime = unityTime % (mVideoDecoder.getDuration() / 1000);
            }

            pts = mVideoDecoder.seekTo(unityTime);
        }


        if (mAudioDecoder != null) {
        	// Audio follows the position the video decoder reached, not the requested time.
        	mAudioDecoder.setReadySeekToTime(pts);
        }

        // Queued frames predate the seek, so both queues are drained; video releases also return
        // its output buffers.
        for (int i = 0, size = mAudioQueue.size(); i < size; i++) {
        	audioReleaseId();
        }
        for (int i = 0, size = mQueue.size(); i < size; i++) {
            releaseId();
        }

        return pts;
    }

    public void setAutoRelease(boolean autoRelease) {
        mIsAutoRelease = autoRelease;
    }

    public void setLoop(boolean loop) {
        mIsLoop = loop;
    }

    public void startDecodeAsync() {
        videoStart();
        audioStart();
    }

    /**
     * Both decoders are marked not playing and stopped before either is released; the fields keep
     * their references afterwards.
     */
    public void stopAndRelease() {

        if (mVideoDecoder != null) {
            mVideoDecoder.setIsPlaying(false);
            mVideoDecoder.stopDecoder();
        }

        if (mAudioDecoder != null) {
        	mAudioDecoder.setIsPlaying(false);
        	mAudioDecoder.stopDecoder();
        }

        if (mVideoDecoder != null) {
        	mVideoDecoder.release();
        }

        if (mAudioDecoder != null) {
        	mAudioDecoder.release();
        }
    }

    /**
     * Converts the head video timestamp from microseconds to whole ms; 0 when no frame is queued.
     */
    public int time() {
        DecoderFrame.VideoInfo info = this.mQueue.peek();

        if (info != null) {
            return (int) (info.time / 1000.0);
        }

        return 0;
    }

    public void videoDecodeFullCheck() {
        if (this.mVideoDecoder != null)
            this.mVideoDecoder.setBuffIsFull(this.mQueue.size() >= 10);
    }

    public void videoStart() {
        if (this.mVideoDecoder != null) {
            this.mVideoDecoder.startDecoder();
            this.mVideoDecoder.setIsPlaying(true);
        }
    }

    /**
     * Parse failures and exceptions from the seek are printed and give 0.
     */
    public long seekToTime(String unityTime) {
        try {
            return seekToTime(Long.parseLong(unityTime));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
