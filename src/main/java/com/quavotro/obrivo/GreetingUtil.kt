/*
 * Wraps a name in a greeting: "Android 34" becomes "Hello, Android 34!".
 */
package com.quavotro.obrivo

fun sayHello(to: String): String {
    return "Hello, $to!"
}
