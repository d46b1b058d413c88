package com.velnedor.overseaglobal.library;

public final class R {

    private R() {

    }
}
