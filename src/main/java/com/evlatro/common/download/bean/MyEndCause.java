/*
 * Reasons a download job can fail, passed to error callbacks with a message.
 */
package com.evlatro.common.download.bean;

public enum MyEndCause {
    DOWN_ERROR,
    PRE_ALLOCATE_FAILED,
    ZIP_ERROR
}
