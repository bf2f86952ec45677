/*
 * Declares three tab values: LIST, PLAYER and PLAYLISTS.
 */
package com.quavotro.obrivo

enum class MusicTab { LIST, PLAYER, PLAYLISTS }
