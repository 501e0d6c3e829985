/*
 * Keeps one singleton per Activity: asking with a different Activity replaces the instance, and
 * with it the whole map of players. callMethod sends string commands to a player by id and answers
 * with strings, and getByteArr fetches frame bytes, returning null for an unknown id.
 */
package org.syvirex.video;

import android.app.Activity;
import android.util.SparseArray;

/**
 * The engine's video players, one MediaDecoderInOneThread per id. "create" makes one for a path
 * or address, "destory" ends it; every other command goes to operateVideo of that id's player.
 */
public class VideoDecoderManager {

    private static VideoDecoderManager instance;

    private final Activity activity;
    private final SparseArray<MediaDecoderInOneThread> decoders = new SparseArray<>();

    private VideoDecoderManager(Activity activity) {
        this.activity = activity;
    }

    public static synchronized VideoDecoderManager getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new VideoDecoderManager(activity);
        }
        return instance;
    }

    /**
     * create answers "1" and stores the player under id, or "0" and stores nothing. A command for
     * an id with no player answers an empty string, and so does destory.
     */
    public String callMethod(int id, String method, String args) {
        if ("create".equals(method)) {
            MediaDecoderInOneThread decoder = new MediaDecoderInOneThread(activity);
            if (!decoder.createVideoDecoder(args)) {
                return "0";
            }
            decoders.put(id, decoder);
            return "1";
        }
        MediaDecoderInOneThread decoder = decoders.get(id);
        if (decoder == null) {
            return "";
        }
        if ("destory".equals(method)) {
            decoder.destory();
            decoders.remove(id);
            return "";
        }
        return decoder.operateVideo(method, args);
    }

    /** The next audio ("audio") or video frame of the id's player. */
    public byte[] getByteArr(int id, String kind) {
        MediaDecoderInOneThread decoder = decoders.get(id);
        return decoder == null ? null : decoder.getByteArr(kind);
    }
}
