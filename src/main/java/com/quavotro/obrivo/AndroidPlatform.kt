/*
 * Implements Platform for Android, reporting the running SDK level as its name.
 */
package com.quavotro.obrivo

import android.os.Build

class AndroidPlatform : Platform {
    override val name: String = "Android ${Build.VERSION.SDK_INT}"
}
