/*
 * Holds only nested types: the callback that the video decoder reports to, and two immutable
 * carriers that pair decoded bytes with their time.
 */
package org.syvirex.video;

/**
 * What the decoders hand on: decoded video frames (YUV bytes, the codec buffer id and the time in
 * microseconds) and decoded audio (PCM bytes and time).
 */
public class DecoderFrame {

    public interface IDecodeResponse {
        void onFinish();

        /**
         * id is the codec output buffer index, and VideoDecoderImplSync keeps that buffer until
         * releaseOutputBuff(id) is called; as that class calls it, length always equals
         * yuv.length.
         */
        void onResponse(int id, byte[] yuv, int length, long time);
    }

    public static class VideoInfo {
        public final byte[] yuv;
        public final int id;
        public final long time;

        public VideoInfo(byte[] yuv, int id, long time) {
            this.yuv = yuv;
            this.id = id;
            this.time = time;
        }
    }

    public static class AudioInfo {
        public final byte[] outputBuffer;
        public final long time;

        public AudioInfo(byte[] outputBuffer, long time) {
            this.outputBuffer = outputBuffer;
            this.time = time;
        }
    }
}
