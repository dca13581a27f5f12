/*
 * Shows the news feed as a bare RecyclerView: the activity observes the view model's feed and
 * builds a new adapter for each value, and reads the current school and child from shared
 * preferences.
 */
package com.teltetia.ui.activity

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.*
import com.google.gson.Gson
import com.teltetia.data.model.Child
import com.teltetia.global.Global
import com.teltetia.ui.activity.kotlintransition.newsfeed.NewsFeedViewModel
import com.teltetia.ui.activity.kotlintransition.newsfeed.adapter.NewsFeedAdapter

class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        setContentView(list)
        val viewModel = ViewModelProvider(this).get(NewsFeedViewModel::class.java)
        // A null feed sets a null adapter, clearing the list.
        viewModel.newsFeed.observe(this) { list.adapter = it?.let { NewsFeedAdapter(it, viewModel, this) } }
        // Only on first creation: after recreation the view model survives and LiveData redelivers
        // the last feed.
        if (savedInstanceState == null) viewModel.loadNews(getCurrentSchoolId(this).orEmpty())
    }

    companion object {
        fun getCurrentChild(context: Context): Child =
            Gson().fromJson(Global.prefs(context).getString("child", null), Child::class.java)

        fun getCurrentSchoolId(context: Context) = Global.prefs(context).getString("schoolId", null)
    }
}
