/*
 * Children are drawn in the order added, so the thumbnail covers the video until a tap hides it
 * and plays the stored url.
 */
package com.teltetia.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.*

/** A video's thumbnail and title; a tap on the thumbnail plays it. */
class CustomVideoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val videoView = VideoView(context)
    val thumbImageView = ImageView(context)
    val titleTextView = TextView(context)
    var url: String? = null

    init {
        addView(videoView)
        addView(thumbImageView)
        addView(titleTextView)
        thumbImageView.setOnClickListener {
            thumbImageView.visibility = GONE
            videoView.setVideoPath(url)
            videoView.start()
        }
    }

    // Must run before the thumbnail is tapped, as the tap plays whatever url holds then.
    fun setUp(url: String, screen: Int, title: String?) {
        this.url = url
        titleTextView.text = title
    }
}
