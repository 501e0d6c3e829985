package app.option;

import java.io.IOException;

public final class HttpException2 extends IOException {
    private static final long serialVersionUID = 1;
    public final int statusCode;

    /**
     * The message embeds the code, e.g. 404 gives "Http request failed with status code: 404".
     */
    public HttpException2(int i) {
        this("Http request failed with status code: " + i, i);
    }

    /**
     * Uses -1 as the status code when no HTTP status is known.
     */
    public HttpException2(String str) {
        this(str, -1);
    }

    public HttpException2(String str, int i) {
        this(str, i, null);
    }

    public HttpException2(String str, int i, Throwable th) {
        super(str, th);
        this.statusCode = i;
    }
}
