/*
 * Lays out feed posts as video rows, when the first attachment is a video, or as plain rows; plain
 * rows also receive the signed-in user.
 */
package com.teltetia.ui.activity.kotlintransition.newsfeed.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.teltetia.R
import com.teltetia.global.Global
import com.teltetia.ui.activity.kotlintransition.newsfeed.NewsFeedViewModel
import com.teltetia.ui.activity.kotlintransition.newsfeed.adapter.holder.*
import com.teltetia.ui.activity.kotlintransition.newsfeed.model.NewsFeed

class NewsFeedAdapter(val newsFeed: NewsFeed, val viewModel: NewsFeedViewModel, val activity: FragmentActivity) :
    RecyclerView.Adapter<DefaultHolder>() {

    /**
     * A null list counts as empty, so the !! below is only reached when the list exists.
     */
    override fun getItemCount() = newsFeed.newsList?.size ?: 0

    /**
     * The layout id doubles as view type, so onCreateViewHolder inflates it directly; a post whose
     * first attachment is a video gets item_video.
     */
    override fun getItemViewType(position: Int) =
        if (newsFeed.newsList!![position].attachments?.firstOrNull()?.type == "video") R.layout.item_video else R.layout.item_post

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return if (viewType == R.layout.item_video) VideoHolder(view, viewModel, newsFeed, activity) else DefaultHolder(view, viewModel, config, activity)
    }

    override fun onBindViewHolder(holder: DefaultHolder, position: Int) {
        (holder as? VideoHolder)?.setVideoDetails()
    }

    companion object {
        val config get() = Global.getInstance().userManager.currentAccount.user
    }
}
