/*
 * Implementations decide where lines go; each call takes a tag and text only, with no throwable.
 */
package com.evlatro.api.log;

/**
 * Where the engine host's logs go, one method a level; module is the log tag.
 */
public interface ILogImpl {
    void d(String module, String info);

    void w(String module, String info);

    void v(String module, String info);

    void e(String module, String info);

    void i(String module, String info);
}
