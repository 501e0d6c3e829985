/*
 * Two entry points: one for a plain message, one that also carries a throwable.
 */
package app.logging;

import java.util.logging.Level;

/** A log that takes java.util.logging levels. */
public interface Logger {
    void log(Level level, String msg);

    void logWithThrowable(Level level, String msg, Throwable throwable);
}
