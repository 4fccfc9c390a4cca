package com.amazon.mediaplayer;

public final class R {
    private R() {
    }
}
