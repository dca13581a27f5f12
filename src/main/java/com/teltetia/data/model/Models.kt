/*
 * Plain data holders that Gson fills from server JSON; User's role checks compare the raw role
 * string, so a missing role makes every one of them false.
 */
package com.teltetia.data.model

class User(
    val schoolId: Int?,
    val role: String?,
    private val sections: List<Section>?,
    val moderationEnabled: Boolean,
    val masterOfModeration: Boolean
) {
    fun isGuardian() = role == "guardian"
    fun isTeacher() = role == "teacher"
    fun isSponsor() = role == "sponsor"
    fun isCoordinatorAndHasSchool() = role == "coordinator" && schoolId != null
    fun isModerationEnabled() = moderationEnabled
    fun isMasterOfModeration() = masterOfModeration
    /**
     * A user stored without sections gives an empty list, never null.
     */
    fun getSections() = sections.orEmpty()
}

class Section(val id: String?)

class Child(val school_id: Int, val section_id: Int)

class Attachment(val prefix_url: String?, val attached: String?, val filename: String?, val type: String?)

class News(val id: Int, val attachments: List<Attachment>?)

class PendingPost(val id: Int)
