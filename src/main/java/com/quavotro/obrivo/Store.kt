/*
 * Keeps favourites, playlists, the playback queue and saved lyrics in the app's SharedPreferences, so
 * they survive restarts.
 */
package com.quavotro.obrivo

import android.content.Context
import androidx.media3.common.Player
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every key below shares this one private file, "music".
 */
private fun prefs(context: Context) = context.getSharedPreferences("music", Context.MODE_PRIVATE)

/**
 * Null becomes "", which splits to [""] and so gives an empty list; entries that are not numbers
 * are dropped, e.g. "3,x,5" gives [3, 5].
 */
private fun ids(text: String?): List<Long> = text.orEmpty().split(",").mapNotNull { it.toLongOrNull() }

fun loadFavorites(context: Context): List<Long> = ids(prefs(context).getString("favorites", null))

/**
 * apply writes in the background; an empty list is stored as "" and loads back empty.
 */
fun saveFavorites(context: Context, favorites: List<Long>) =
    prefs(context).edit().putString("favorites", favorites.joinToString(",")).apply()

fun loadPlaylists(context: Context): List<Playlist> {
    // A missing key reads as "[]", so no playlists.
    val array = JSONArray(prefs(context).getString("playlists", null) ?: "[]")
    return List(array.length()) { i ->
        array.getJSONObject(i).run { Playlist(getLong("id"), getString("name"), ids(getString("songs"))) }
    }
}

fun savePlaylists(context: Context, playlists: List<Playlist>) {
    val array = JSONArray()
    // Song ids go in as one comma string per playlist and come back through ids.
    playlists.forEach { array.put(JSONObject().put("id", it.id).put("name", it.name).put("songs", it.songIds.joinToString(","))) }
    prefs(context).edit().putString("playlists", array.toString()).apply()
}

internal fun loadSavedPlayback(context: Context): SavedPlayback? = prefs(context).run {
    val ids = ids(getString("queue", null))
    // An empty or missing queue gives null; index and position default to 0.
    if (ids.isEmpty()) null else SavedPlayback(ids, getInt("index", 0), getLong("position", 0))
}

/** Guarda la cola del reproductor, si tiene algo. */
internal fun savePlayback(context: Context, player: Player) {
    // An empty player writes nothing, so the last saved queue stays.
    if (player.mediaItemCount == 0) return
    // Media ids are stored as they are; any that are not numbers are dropped later by ids.
    val ids = List(player.mediaItemCount) { player.getMediaItemAt(it).mediaId }
    prefs(context).edit().putString("queue", ids.joinToString(","))
        .putInt("index", player.currentMediaItemIndex).putLong("position", player.currentPosition).apply()
}

fun loadSavedLyrics(context: Context, id: Long): String? = prefs(context).getString("lyrics_$id", null)

fun saveLyrics(context: Context, id: Long, text: String) = prefs(context).edit().putString("lyrics_$id", text).apply()
