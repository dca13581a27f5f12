/*
 * Hands a URL to the system DownloadManager, which fetches it in the background; the given
 * context, else the activity, supplies the service.
 */
package com.teltetia.service

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment

object FileDownloader {
    fun downloadDocument(fragment: Fragment?, activity: Activity?, context: Context?, url: String) {
        (context ?: activity)!!.getSystemService(DownloadManager::class.java)!!.enqueue(DownloadManager.Request(Uri.parse(url)))
    }
}
