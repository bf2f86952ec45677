/*
 * Every call to getPlatform returns a new AndroidPlatform instance.
 */
package com.quavotro.obrivo

fun getPlatform(): Platform = AndroidPlatform()
