package com.quavotro.obrivo.shared;

public final class R {
    private R() {}
}
