package app.option;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * handles reports whether decode applies to this source under these options.
 */
public interface ResourceDecoder {
    Resource decode(Object obj, int i, int i2, Options options) throws IOException;

    boolean handles(Object obj, Options options) throws IOException;
}
