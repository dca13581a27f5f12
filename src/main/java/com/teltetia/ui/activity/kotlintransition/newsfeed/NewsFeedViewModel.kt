/*
 * Loads page 1 of the feed on a new thread, since getNews blocks, and posts the result to the main
 * thread for observers.
 */
package com.teltetia.ui.activity.kotlintransition.newsfeed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.teltetia.ui.activity.kotlintransition.newsfeed.model.NewsFeed

class NewsFeedViewModel : ViewModel() {
    val repository = NewsFeedRepository()
    val newsFeed = MutableLiveData<NewsFeed?>()

    fun loadNews(scopeid: String) = Thread { newsFeed.postValue(repository.getNews(scopeid, 1)) }.start()
}
