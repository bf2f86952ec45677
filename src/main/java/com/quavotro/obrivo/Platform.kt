/*
 * Declares a contract whose implementations expose one read-only name string.
 */
package com.quavotro.obrivo

interface Platform {
    val name: String
}
