/*
 * Sets up app-wide state: on start one Retrofit instance built on the api_url resource yields both
 * endpoint interfaces, and the signed-in user is parsed afresh from the "user" preference on every
 * read, giving a null user when none is stored.
 */
package com.teltetia.global

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.teltetia.R
import com.teltetia.data.model.User
import com.teltetia.network.*
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class Global : Application() {
    val context get() = this
    val userManager = UserManager(this)
    lateinit var apiClient: ApiClient
    lateinit var restClient: RestClient

    override fun onCreate() {
        super.onCreate()
        // Set first so getInstance works from here on; read before onCreate it throws, being
        // lateinit.
        instance = this
        val retrofit = Retrofit.Builder().baseUrl(getString(R.string.api_url)).addConverterFactory(GsonConverterFactory.create()).build()
        apiClient = retrofit.create(ApiClient::class.java)
        restClient = retrofit.create(RestClient::class.java)
    }

    companion object {
        private lateinit var instance: Global

        fun getInstance() = instance

        fun prefs(context: Context) = context.getSharedPreferences("teltetia", Context.MODE_PRIVATE)
    }
}

class Account(val user: User?)

class UserManager(val context: Context) {
    val currentAccount get() = Account(Gson().fromJson(Global.prefs(context).getString("user", null), User::class.java))
}
