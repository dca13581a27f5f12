/*
 * One user's reaction to a news post: its id and numeric type.
 */
package com.teltetia.data.model.like

class UserReaction(val id: Int, val type: Int)
