/*
 * Looks up the platform once at construction and greets it through sayHello.
 */
package com.quavotro.obrivo

class Greeting {
    private val platform = getPlatform()

    fun greet(): String {
        return sayHello(platform.name)
    }
}
