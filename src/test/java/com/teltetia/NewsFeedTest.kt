/*
 * Exercises the feed against a MockWebServer bound to the api_url host and port, so the app's own
 * Retrofit clients reach it unchanged. Helpers store a user in preferences, launch MainActivity
 * under Robolectric and render each visible row as text; each test enqueues answers in the order
 * the code requests them.
 */
package com.teltetia

import android.app.DownloadManager
import android.os.Looper
import android.view.*
import androidx.recyclerview.widget.RecyclerView
import com.teltetia.global.Global
import com.teltetia.ui.activity.MainActivity
import com.teltetia.ui.activity.kotlintransition.newsfeed.NewsFeedRepository
import com.teltetia.ui.activity.kotlintransition.newsfeed.adapter.holder.*
import java.net.InetAddress
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

/** Sign-in's part: stores the user as the server sends it, and the school. */
fun signIn(user: String?, school: String?) = Global.prefs(getApplication()).edit().putString("user", user).putString("schoolId", school)

/** Launches MainActivity; waits up to 10 s for the rows and thumbnails. */
fun launchFeed(): RecyclerView {
    val list = Robolectric.setupActivity(MainActivity::class.java).findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as RecyclerView
    // 200 passes of at most 50 ms each give the 10 s limit.
    repeat(200) {
        // Runs posted main-thread work, such as the feed value posted from the loading thread.
        shadowOf(Looper.getMainLooper()).idle()
        // Sleeps only while rows or thumbnails are missing; once all appear, the remaining passes
        // just idle.
        if (rows(list).run { isEmpty() || any { "thumbnail: false" in it } }) Thread.sleep(50)
    }
    return list
}

/** What each row of the feed shows. */
fun rows(list: RecyclerView) = (0 until list.childCount).map {
    val row = list.getChildViewHolder(list.getChildAt(it))
    if (row !is VideoHolder) "post" else with(row.videoLayout!!) {
        "video $url \"${titleTextView.text}\" title invisible: ${titleTextView.visibility == View.INVISIBLE} " +
            "thumbnail: ${thumbImageView.drawable != null} download: ${row.downloadic.isShown}"
    }
}

/** The README's start, not a test: signs in -Duser at -Dschool and prints the feed's rows. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test fun start() {
        // signIn only fills the editor; commit stores it before the activity reads it.
        signIn(System.getProperty("user"), System.getProperty("school")).commit()
        rows(launchFeed()).forEach(::println)
    }
}

@RunWith(RobolectricTestRunner::class)
class NewsFeedTest {
    private val api = getApplication().getString(R.string.api_url).toHttpUrl()
    /**
     * Bound to the configured API address so requests need no redirection.
     */
    private val server = MockWebServer().apply { start(InetAddress.getByName(api.host), api.port) }

    /** Checks that [job], signed in as [role] and answered [answer], sends [request] and gives [result]. */
    private fun call(request: String, result: Any?, answer: String = "[]", role: String = "admin", job: NewsFeedRepository.() -> Any?) {
        // Every call test signs in with school 7, sections 3 and 4, and a child at school 5,
        // section 6, so each expected request shows which of them the repository used.
        signIn("""{"role":"$role","schoolId":7,"sections":[{"id":"3"},{"id":"4"}]}""", "7").putString("child", """{"school_id":5,"section_id":6}""").commit()
        // One answer per call; the default [] suits list endpoints.
        server.enqueue(MockResponse().setBody(answer))
        assertEquals(result, NewsFeedRepository().job())
        // trim removes the trailing space when the request has no body.
        assertEquals(request, server.takeRequest().run { "$method $path ${body.readUtf8()}".trim() })
    }

    /**
     * Frees the port so the next test can bind it again.
     */
    @After fun stop() = server.shutdown()

    @Test fun screenShowsDownloadsAndPlaysTheFirstAttachmentOfAVideoPost() {
        // An empty user has no role, so the feed loads by school 7.
        signIn("{}", "7").commit()
        val url = server.url("/a.mp4").toString()
        // Dropping the five characters of a.mp4 leaves a prefix that, joined with attached, equals
        // url, the address the assertions expect.
        server.enqueue(MockResponse().setBody("""{"newsList":[{"id":1},{"id":2,"attachments":[
            {"type":"video","prefix_url":"${url.dropLast(5)}","attached":"a.mp4","filename":"Fair"},{"attached":"b"}]}]}"""))
        // Answers whatever request follows the feed, as the video row is expected to show a
        // thumbnail.
        server.enqueue(MockResponse().setBody("frame"))
        val list = launchFeed()
        assertEquals("/newsfeed/school?school_id=7&page=1", server.takeRequest().path)
        assertEquals(listOf("post", "video $url \"Fair\" title invisible: true thumbnail: true download: true"), rows(list))
        val video = (list.findViewHolderForAdapterPosition(1) as VideoHolder).apply { downloadic.performClick() }.videoLayout!!
        assertEquals(url, shadowOf(shadowOf(list.context.getSystemService(DownloadManager::class.java)).getRequest(0)).uri.toString())
        video.thumbImageView.performClick()
        assertEquals(url, shadowOf(video.videoView).videoPath)
    }

    @Test fun unreadCount() = call("GET /messages/unread", 4, """{"newMessages":4}""") { getMessagesUnreadNotificationsCount() }

    /**
     * Page 0 is sent as page=1.
     */
    @Test fun postalCardsCountPagesFromOne() = call("GET /news?page=1&letters=1", 2, """[{"id":2}]""") { getPostalCards(0)!![0].id }

    /**
     * A guardian's questions use the child's school 5 and section 6, not the user's.
     */
    @Test fun questionsForAGuardiansChild() =
        call("GET /questions/guardian?school_id=5&section_id=6&page=0", 8, """[{"id":8}]""", "guardian") { getQuestions()!![0].id }

    @Test fun like() = call("""POST /likes {"type":2,"newsId":9}""", 4, "{}") { makeLike(9, 2, 4) }

    @Test fun removeLike() = call("DELETE /likes/3", true) { removeLike(3) }

    @Test fun likeList() = call("GET /news/9/likes", 2, """[{"id":1,"type":2}]""") { getLikeList("9")!![0].type }

    @Test fun pollVote() = call("""POST /polls/3/vote {"optionId":5,"userIds":[4]}""", 6, "{}") { voteForParent(3, 4, 5, 6) }

    @Test fun pendingPostsOfATeachersSchool() =
        call("GET /news/validation?school_id=7&type=post", 6, """[{"id":6}]""", "teacher") { getPendingNews()!![0].id }

    /**
     * Sections 3 and 4 become repeated section_id parameters.
     */
    @Test fun newsFeedOfATeachersSections() =
        call("GET /newsfeed/sections?section_id=3&section_id=4&page=2", 1, """{"newsList":[{"id":1}]}""", "teacher") { getNews("7", 2)!!.newsList!![0].id }

    @Test fun deletePost() = call("DELETE /news/9", 2) { deletePost(9, 2) }
}
