/*
 * Configures the decoder with no output surface, so frames arrive in ByteBuffers in the flexible
 * YUV 420 layout, and copies each frame's valid bytes into a fresh array.
 */
package org.syvirex.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * The video decoder on the ByteBuffer API (getOutputBuffer), decoding to YUV 420 bytes.
 */
public class VideoDecoderImplSyncNewApi extends VideoDecoderImplSync {

    @Override
    protected void configure(MediaCodec codec, MediaFormat format) {
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        codec.configure(format, null, null, 0);
    }

    @Override
    protected byte[] readFrame(int index, MediaCodec.BufferInfo info) {
        ByteBuffer buffer = mediaCodec.getOutputBuffer(index);
        byte[] frame = new byte[info.size];
        // Only the bytes from offset to offset+size hold frame data; after the copy the codec
        // buffer can be released without touching the returned array.
        buffer.position(info.offset);
        buffer.get(frame, 0, info.size);
        return frame;
    }
}
