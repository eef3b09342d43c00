package com.fentavio.storyly

/** A story group as the library's listeners see it. */
interface StoryGroup {
    val id: String
}

/** A story of a group as the library's listeners see it. */
interface Story {
    val id: String
}

/** A component (layer) of a story as the library's listeners see it. */
interface StoryComponent {
    val id: String
}
