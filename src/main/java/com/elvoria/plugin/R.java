package com.elvoria.plugin;

public final class R {

    private R() {
    }
}
