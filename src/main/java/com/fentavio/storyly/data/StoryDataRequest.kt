/*
 * Volley StringRequest used by StoryDataLoader for the cached-stories GET, passing method, URL and
 * both listeners to the base constructor.
 */
package com.fentavio.storyly.data

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

internal class StoryDataRequest(
    loader: StoryDataLoader,
    onDataLoaded: (List<StoryGroup>, Boolean) -> Unit,
    onDataLoadFailed: (String) -> Unit,
    method: Int,
    url: String,
    responseListener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(method, url, responseListener, errorListener)
