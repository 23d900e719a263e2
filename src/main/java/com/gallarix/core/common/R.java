package com.gallarix.core.common;

public final class R {

    private R() {
    }

}
