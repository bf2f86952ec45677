/*
 * A function object that ignores its argument and always returns null.
 */
package com.quavotro.obrivo

internal object PlaylistsItemKeyDefault : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
