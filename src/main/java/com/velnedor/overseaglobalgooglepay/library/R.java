package com.velnedor.overseaglobalgooglepay.library;

public final class R {

    private R() {

    }
}
