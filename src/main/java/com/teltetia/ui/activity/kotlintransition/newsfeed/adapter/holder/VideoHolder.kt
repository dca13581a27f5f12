/*
 * Binds the first attachment of a news item to a video row: it shows the download icon, sets up
 * the CustomVideoView player and loads a still frame as the thumbnail with Glide. The item is read
 * from the shared NewsFeed object at adapterPosition, so the feed must already hold that row when
 * setVideoDetails runs.
 */
package com.teltetia.ui.activity.kotlintransition.newsfeed.adapter.holder

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.teltetia.R
import com.teltetia.service.FileDownloader
import com.teltetia.ui.activity.kotlintransition.newsfeed.NewsFeedViewModel
import com.teltetia.ui.activity.kotlintransition.newsfeed.adapter.NewsFeedAdapter
import com.teltetia.ui.activity.kotlintransition.newsfeed.model.NewsFeed
import com.teltetia.ui.view.CustomVideoView

class VideoHolder(
    itemView: View,
    newsFeedViewModel: NewsFeedViewModel,
    newsFeedObject: NewsFeed,
    activity: FragmentActivity
) :
    DefaultHolder(itemView, newsFeedViewModel, NewsFeedAdapter.config, activity) {

    /**
     * Looked up once in init and dereferenced with !! later, so the row layout must contain
     * R.id.videoLayout.
     */
    var videoLayout: CustomVideoView?


    var newsFeedObject = newsFeedObject

    init {
        videoLayout = itemView.findViewById(R.id.videoLayout)
    }


    fun setVideoDetails() {
        val currentNews = newsFeedObject.newsList?.get(adapterPosition)
        // Rows with a null or empty attachment list are left as they were, including the download
        // icon's visibility.
        if (currentNews?.attachments != null && currentNews.attachments.size > 0) {
            val attachment = currentNews.attachments.get(0)
            downloadic.setVisibility(View.VISIBLE)
            downloadic.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The download, the player and the thumbnail all use the same URL, built by
                    // joining prefix_url and attached.
                    FileDownloader.downloadDocument(
                        null,
                        activity,
                        view?.getContext(),
                        attachment.prefix_url + attachment.attached
                    )
                }
            })
            videoLayout!!.setUp(
                attachment.prefix_url + attachment.attached,
                1,
                attachment.filename
            )
            videoLayout!!.titleTextView.setVisibility(View.INVISIBLE)
            videoLayout!!.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
            val requestOptions =
                RequestOptions()
                    .frame(1000L)
            // Cross-fade is enabled so the loaded frame fades in over what the view was showing
            // before.
            val factory = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()

            Glide.with(videoLayout!!.thumbImageView)
                .asBitmap()
                .load(attachment.prefix_url + attachment.attached)
                .transition(BitmapTransitionOptions.withCrossFade(factory))
                .apply(requestOptions)
                .into(videoLayout!!.thumbImageView)

        }
    }

}
