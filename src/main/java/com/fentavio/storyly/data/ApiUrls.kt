package com.fentavio.storyly.data

/**
 * Where the stories API is. The live API takes a POST at [storiesUrlTemplate]; its cached copy
 * answers a GET at [cachedStoriesUrlTemplate]. Set [apiBaseUrl] to the server's address, e.g. the
 * stand-in server in stubs/; [cacheBaseUrl] follows it unless set on its own.
 */
internal object ApiUrls {
    var apiBaseUrl: String = "http://localhost:8080"
    var cacheBaseUrl: String? = null

    val storiesUrlTemplate: String
        get() = "$apiBaseUrl/stories/{token}"

    val cachedStoriesUrlTemplate: String
        get() = "${cacheBaseUrl ?: apiBaseUrl}/cached/{token}"
}
