/*
 * Marks a failed HTTP request as an IOException and keeps its status code in a public field. The
 * constructors chain down to the four-argument one, which alone sets the code and the cause.
 */
package app.option;

import java.io.IOException;

public final class HttpException extends IOException {
    private static final long serialVersionUID = 1;
    public final int statusCode;

    /**
     * The message embeds the code, e.g. 404 gives "Http request failed with status code: 404".
     */
    public HttpException(int statusCode) {
        this("Http request failed with status code: " + statusCode, statusCode);
    }

    /**
     * Uses -1 as the status code when no HTTP status is known.
     */
    public HttpException(String message) {
        this(message, -1);
    }

    public HttpException(String message, int statusCode) {
        // No cause is attached on this path.
        this(message, statusCode, null);
    }

    public HttpException(String message, int statusCode, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }
}
