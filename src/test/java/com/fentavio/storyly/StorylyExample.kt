/*
 * Prints instead of asserting: it publishes four groups for token "demo", points
 * ApiUrls.apiBaseUrl at a local StoriesApiServer, loads through StorylyTestSupport and prints
 * either the error or one line per group with its index, priority, hidden and seen flags and story
 * ids. By the rules the loader tests check, story o1 and group old, whose only story has ended,
 * are left out.
 */
package com.fentavio.storyly

import com.fentavio.storyly.StorylyTestSupport.group
import com.fentavio.storyly.StorylyTestSupport.response
import com.fentavio.storyly.StorylyTestSupport.story
import com.fentavio.storyly.data.ApiUrls
import com.fentavio.storyly.stub.StoriesApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Example: starts the stand-in stories API, loads the stories of token "demo" through
 * StoryDataLoader and prints the groups it got. Run (README):
 * mvn -q test -Dtest=StorylyExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class StorylyExample {
    @Test
    fun printGroups() {
        StoriesApiServer().use { server ->
            val yesterday = System.currentTimeMillis() - 86_400_000
            server.publish("demo", response(
                group("news", story("n1"), story("n2"), priority = 2),
                group("offers", story("o1", endTime = yesterday), story("o2"), priority = 1),
                group("old", story("x1", endTime = yesterday)),
                group("pinned", story("p1"), hidden = true, priority = 9)
            ))
            ApiUrls.apiBaseUrl = server.baseUrl
            println("Stories API stand-in at ${server.baseUrl}")
            val answer = StorylyTestSupport.load(StorylyTestSupport.loader(StorylyInit("demo"))).last()
            answer.error?.let { println("Load failed: $it") }
            answer.groups?.forEach { g ->
                println("${g.index}. ${g.id} \"${g.title}\" priority=${g.priority} hidden=${g.hidden} seen=${g.seen} stories=${g.stories.map { it.id }}")
            }
        }
    }
}
