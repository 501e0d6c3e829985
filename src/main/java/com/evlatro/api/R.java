package com.evlatro.api;

public final class R {
    private R() {}

}
