/*
 * Wraps blocking Retrofit calls for the news feed screen: each method builds its request, runs
 * execute() on the calling thread and turns the response into a body, a count, a list position or
 * a sentinel. Requests go through the apiClient or restClient held by the Global singleton, and
 * several methods read the current account's user to choose an endpoint, so they return null when
 * no user is signed in. Nothing is cached here; the only shared state is the companion flag
 * advisorInitialized, which gates getQuestions. Some methods rethrow IOException to the caller,
 * while others swallow every error and return null or false.
 */
package com.teltetia.ui.activity.kotlintransition.newsfeed

import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.teltetia.data.model.News
import com.teltetia.data.model.PendingPost
import com.teltetia.data.model.User
import com.teltetia.data.model.advisor.QuestionPublicationV2
import com.teltetia.data.model.like.UserReaction
import com.teltetia.global.Global
import com.teltetia.ui.activity.MainActivity
import com.teltetia.ui.activity.kotlintransition.newsfeed.model.NewsFeed
import com.teltetia.util.JsonBuilder
import java.io.IOException
import retrofit2.Response

class NewsFeedRepository {

    /**
     * Only reads the shared companion flag; nothing in this class changes it.
     */
    fun initializeAdvisor(): Boolean {
        return advisorInitialized
    }

    @Throws(IOException::class)
    fun getMessagesUnreadNotificationsCount(): Int {
        val response =
            Global.getInstance().apiClient.getMessagesUnreadNotificationsCount().execute()
        // A failed call, an empty body and a body without newMessages all give 0, the same value
        // as no unread messages.
        if (response != null && response.isSuccessful() && response.body() != null) {
            if (response.body()!!.get("newMessages") != null) {
                return response.body()!!.get("newMessages").asInt
            }
        }
        return 0
    }

    @Throws(IOException::class)
    fun getPostalCards(page: Int): List<News>? {
        val params = HashMap<String?, String?>()
        params.put("letters", "1")
        // Page 0 is sent as 1, so getPostalCards(0) and getPostalCards(1) ask for the same page;
        // letters=1 goes with every request.
        params.put("page", "" + (if (page == 0) 1 else page))
        val response = Global.getInstance().restClient.news(params).execute()
        if (response.isSuccessful && response.body() != null) return response.body()
        return null
    }

    @Throws(IOException::class)
    fun getQuestions(): ArrayList<QuestionPublicationV2>? {
        // While the companion flag is false this returns null without touching the network.
        if (!advisorInitialized) {
            return null
        }
        val user: User? = Global.getInstance().userManager.currentAccount.user
        if (user != null) {
            // Guardians are asked about their current child's school and section, and non-sponsors
            // who are not coordinators with a school are asked about the current school; every
            // other user falls through to null.
            if (user.isGuardian()) {
                val currentChild = MainActivity.getCurrentChild(Global.getInstance().context)
                val response =
                    Global.getInstance().apiClient
                        .getQuestionsForGuardians(currentChild.school_id, currentChild.section_id, 0)
                        .execute()
                if (response.isSuccessful() && response.body() != null) return response.body()
            } else if (!user.isSponsor() && !user.isCoordinatorAndHasSchool()) {
                val schoolId = MainActivity.getCurrentSchoolId(Global.getInstance().context)
                // Without a current school id no request is made and null is returned.
                if (schoolId != null) {
                    val response =
                        Global.getInstance().apiClient.getQuestionsForPro(schoolId.toInt(), 1)
                            .execute()
                    if (response.isSuccessful && response.body() != null) return response.body()
                }
            }
        }
        return null
    }

    @Throws(IOException::class)
    fun makeLike(id: Int, reaction_type: Int, position: Int): Int {
        val builder = JsonBuilder()
        builder.put("type", reaction_type)
        builder.put("newsId", id)
        val json = builder.toJson()
        val response: Response<JsonElement?> =
            Global.getInstance().apiClient.addLike(json).execute()
        // Gives back the caller's position on a 2xx reply so that row can be refreshed, or -1
        // otherwise; makeLike(42, 1, 3) returns 3 on success.
        if (response.isSuccessful()) {
            return position
        }
        return -1
    }

    fun removeLike(reactionid: Int): Boolean {
        // The response status is not read, so any reply that arrives without an exception counts
        // as true; only a thrown error gives false.
        return try {
            Global.getInstance().apiClient.removeLikev2(reactionid).execute()
            true
        } catch (t: Throwable) {
            false
        }
    }

    fun getLikeList(id: String): ArrayList<UserReaction>? {
        try {
            val response =
                Global.getInstance().restClient.getLikeList(id).execute()
            // A non-2xx reply, an empty body and any thrown error all end in null.
            if (response != null && response.isSuccessful() && response.body() != null)
                return response.body()
        } catch (throwable: Throwable) {
        }
        return null
    }

    @Throws(IOException::class)
    fun voteForParent(pollId: Int, userId: Int, optionid: Int, position: Int): Int {
        val builder = JsonBuilder()
        builder.put("optionId", optionid)
        // The vote is sent as the option id plus a userIds array holding just the one userId.
        val userids = JsonArray()
        userids.add(userId)
        builder.put("userIds", userids)
        val json = builder.toJson()
        val response =
            Global.getInstance().apiClient.sondageParentVote(pollId, json).execute()
        // Same convention as makeLike: the position on success, -1 on a non-2xx reply.
        return if (!response.isSuccessful) {
            -1
        } else position
    }

    fun getPendingNews(): List<PendingPost>? {
        val user: User? = Global.getInstance().userManager.currentAccount.user
        if (user != null) {
            try {
                // Guardians never get pending posts; they fall through to null.
                if (!user.isGuardian()) {
                    var response: Response<List<PendingPost>>

                    // Non-teachers who are moderation masters, or whose moderation is off, get the
                    // general pending list; teachers and other moderated users get posts under
                    // validation for their single school.
                    if (!user.isTeacher() && (user.isMasterOfModeration() || !user.isModerationEnabled())) {
                        response = Global.getInstance().restClient.getPendingNews().execute()
                    } else {
                        val schoolIds = ArrayList<String?>()
                        schoolIds.add(user.schoolId.toString())
                        response =
                            Global.getInstance().restClient.getNewsUnderValidation(schoolIds, "post")
                                .execute()
                    }
                    // A non-2xx reply returns null at once; an empty body also ends in null below.
                    if (response == null || !response.isSuccessful()) {
                        return null
                    }
                    if (response.body() != null) return response.body()
                }
            } catch (throwable: Throwable) {
                // Errors are logged and swallowed, so the caller only sees null.
                Log.e("Error loading nf", throwable.message.toString())
            }
        }
        return null
    }

    fun getNews(scopeid: String, currentPage: Int): NewsFeed? {
        val user: User? = Global.getInstance().userManager.currentAccount.user
        if (user != null) {
            try {
                var response: Response<NewsFeed?>
                // Guardians load the parent feed for scopeid, teachers load the feed for all their
                // section ids (scopeid is not used), and everyone else loads the school feed for
                // scopeid.
                if (user.isGuardian()) {
                    response =
                        Global.getInstance().apiClient
                            .getNewsFeedParent(scopeid, currentPage).execute()
                } else if (user.isTeacher()) {
                    val ids = ArrayList<String?>()
                    for (section in user.getSections()) {
                        ids.add(section.id)
                    }
                    response =
                        Global.getInstance().apiClient.getNewsFeedSection(ids, currentPage)
                            .execute()
                } else {
                    response =
                        Global.getInstance().apiClient.getNewsFeedSchool(scopeid, currentPage)
                            .execute()
                }
                if (response == null || !response.isSuccessful()) {
                    return null
                }
                if (response.body() != null) return response.body()
            } catch (throwable: Throwable) {
                Log.e("Error loading nf", throwable.message.toString())
            }
        }
        return null
    }

    @Throws(IOException::class)
    fun deletePost(id: Int, position: Int): Int {
        val response =
            Global.getInstance().restClient.deleteNews(id.toString()).execute()
        if (response.isSuccessful) {
            return position
        }
        return -1
    }

    companion object {
        /**
         * Shared by every repository instance and starts as true.
         */
        var advisorInitialized: Boolean = true
    }
}
