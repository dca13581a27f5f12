/*
 * Collects properties into one JsonObject; a repeated name replaces the earlier value, and toJson
 * returns that same object.
 */
package com.teltetia.util

import com.google.gson.JsonElement
import com.google.gson.JsonObject

class JsonBuilder {
    private val json = JsonObject()

    fun put(name: String, value: Number) = json.addProperty(name, value)

    fun put(name: String, value: JsonElement) = json.add(name, value)

    fun toJson() = json
}
