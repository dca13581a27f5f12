/*
 * Declares the server endpoints for Retrofit; Global builds both interfaces from one Retrofit
 * instance, so paths resolve against the api_url base and Gson decodes bodies into the declared
 * types. Each method returns an unexecuted Call.
 */
package com.teltetia.network

import com.google.gson.*
import com.teltetia.data.model.*
import com.teltetia.data.model.advisor.QuestionPublicationV2
import com.teltetia.data.model.like.UserReaction
import com.teltetia.ui.activity.kotlintransition.newsfeed.model.NewsFeed
import retrofit2.Call
import retrofit2.http.*

interface ApiClient {
    // Answers a JSON object such as {"newMessages":4}, left for the caller to read.
    @GET("messages/unread") fun getMessagesUnreadNotificationsCount(): Call<JsonObject>
    @GET("questions/guardian")
    fun getQuestionsForGuardians(@Query("school_id") schoolId: Int, @Query("section_id") sectionId: Int, @Query("page") page: Int):
        Call<ArrayList<QuestionPublicationV2>>
    @GET("questions/pro")
    fun getQuestionsForPro(@Query("school_id") schoolId: Int, @Query("page") page: Int): Call<ArrayList<QuestionPublicationV2>>
    @POST("likes") fun addLike(@Body json: JsonObject): Call<JsonElement?>
    // Void because only the status matters; no body is decoded.
    @DELETE("likes/{id}") fun removeLikev2(@Path("id") id: Int): Call<Void>
    @POST("polls/{id}/vote") fun sondageParentVote(@Path("id") pollId: Int, @Body json: JsonObject): Call<JsonElement>
    @GET("newsfeed/parent") fun getNewsFeedParent(@Query("school_id") scopeId: String, @Query("page") page: Int): Call<NewsFeed?>
    // Each list element becomes its own section_id parameter, so sections 3 and 4 give
    // section_id=3&section_id=4.
    @GET("newsfeed/sections") fun getNewsFeedSection(@Query("section_id") ids: List<String?>, @Query("page") page: Int): Call<NewsFeed?>
    @GET("newsfeed/school") fun getNewsFeedSchool(@Query("school_id") schoolId: String, @Query("page") page: Int): Call<NewsFeed?>
}

interface RestClient {
    /**
     * Each map entry becomes one query parameter, so callers choose paging and filters.
     */
    @GET("news") fun news(@QueryMap params: Map<String?, String?>): Call<List<News>>
    @GET("news/{id}/likes") fun getLikeList(@Path("id") id: String): Call<ArrayList<UserReaction>>
    @GET("news/pending") fun getPendingNews(): Call<List<PendingPost>>
    @GET("news/validation")
    fun getNewsUnderValidation(@Query("school_id") schoolIds: List<String?>, @Query("type") type: String): Call<List<PendingPost>>
    @DELETE("news/{id}") fun deleteNews(@Path("id") id: String): Call<Void>
}
