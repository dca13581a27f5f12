/*
 * Holds a feed row's shared parts; every row layout must contain downloadic, since its lookup
 * throws at construction when missing.
 */
package com.teltetia.ui.activity.kotlintransition.newsfeed.adapter.holder

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.teltetia.R
import com.teltetia.data.model.User
import com.teltetia.ui.activity.kotlintransition.newsfeed.NewsFeedViewModel

open class DefaultHolder(itemView: View, val viewModel: NewsFeedViewModel, val config: User?, val activity: FragmentActivity) :
    RecyclerView.ViewHolder(itemView) {
    val downloadic: View = itemView.findViewById(R.id.downloadic)!!
}
