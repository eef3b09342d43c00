package com.fentavio.storyly.data.cache

import android.content.Context
import com.fentavio.storyly.StorylyInit

/**
 * The last stories JSON that decoded, kept in the app's files per token, so that a load can show
 * it before (or without) the network. [cachedContent] holds the text once read or saved.
 */
internal class StoryFileCache(val context: Context, storylyInit: StorylyInit) {
    val fileName = "stryly-stories-${storylyInit.storylyId}.json"
    var cachedContent: String? = null

    fun save(content: String) {
        context.openFileOutput(fileName, Context.MODE_PRIVATE).use { it.write(content.toByteArray(Charsets.UTF_8)) }
        cachedContent = content
    }
}
