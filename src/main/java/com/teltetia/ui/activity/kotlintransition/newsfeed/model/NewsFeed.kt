/*
 * One feed page as decoded from JSON; the list may be null.
 */
package com.teltetia.ui.activity.kotlintransition.newsfeed.model

import com.teltetia.data.model.News

class NewsFeed(val newsList: List<News>?)
