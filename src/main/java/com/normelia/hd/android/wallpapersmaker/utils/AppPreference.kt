/*
 * Stores app settings in one private SharedPreferences store, opened lazily on the first call with
 * the context that call passes. String and Boolean pairs are read and written directly. Lists and
 * models are turned into JSON with Gson and stored as strings, so getList and getModel read back
 * what saveArrayList and saveModel wrote under the same key. Each accessor catches failures and
 * logs them instead of throwing, and reads then return null or false.
 */
package com.normelia.hd.android.wallpapersmaker.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.normelia.hd.android.wallpapersmaker.model.ParallaxModel
import java.lang.reflect.Type

object AppPreference {

    /**
     * Null until the first accessor or the preferences setter supplies a store; it stays null if
     * opening fails, and each later call tries again.
     */
    private var userPreference: SharedPreferences? = null

    /**
     * The same store, for callers that open it themselves.
     */
    var preferences: SharedPreferences?
        get() = userPreference
        set(value) {
            userPreference = value
        }
    const val SESSION_NAME = "LoveWallpaper"

    private const val TAG = "AppPreference"

    private fun initPreference(mContext: Context) {
        try {
            userPreference = mContext.getSharedPreferences(SESSION_NAME, Context.MODE_PRIVATE)
        } catch (e: Exception) {
            Log.e(TAG, "initPreference: $e")
        }
    }


    /**
     * apply() updates memory at once and writes to disk in the background; if the store cannot be
     * opened, the value is dropped with only a log entry.
     */
    fun saveValue(context: Context, value: String?, key: String?) {
        try {
            if (userPreference == null) initPreference(context)
            if (userPreference != null) {
                val editor = userPreference!!.edit()
                try {
                    editor.remove(key)
                } catch (e: Exception) {
                    Log.e(TAG, "saveValue: $e")
                }

                editor.putString(key, value)
                editor.apply()
            }
        } catch (e: Exception) {
            Log.e(TAG, "saveValue: $e")
        }
    }

    fun getValue(context: Context, key: String?, defaultValue: String) : String? {
        return try {
            if (userPreference == null) initPreference(context)
            // If opening failed, the !! throws and the catch below returns null, so null means the
            // store is unavailable rather than the key missing.
            userPreference!!.getString(key, defaultValue)
        } catch (e: Exception) {
            Log.e(TAG, "getValue: $e")
            null
        }
    }


    fun saveData(context: Context, values: Boolean, key: String?) {
        try {
            if (userPreference == null) initPreference(context)
            if (userPreference != null) {
                val editor = userPreference!!.edit()
                try {
                    editor.remove(key)
                } catch (e: Exception) {
                    Log.e(TAG, "saveData: $e")
                }

                editor.putBoolean(key, values)
                editor.apply()
            }
        } catch (e: Exception) {
            Log.e(TAG, "saveData: $e")
        }
    }

    fun getSavedData(context: Context, key: String?, defaultValue: Boolean): Boolean {
        try {
            if (userPreference == null) initPreference(context)
            if (userPreference != null)
                return userPreference!!.getBoolean(key, defaultValue)
        } catch (e: Exception) {
            Log.e(TAG, "getSavedData: $e")
        }
        // A failure or an unopened store yields false, not defaultValue.
        return false
    }

    fun <T> saveArrayList(context: Context, key: String?, list: ArrayList<T>?) {
        val gson = Gson()
        val json = gson.toJson(list)
        saveValue(context,json, key)
    }


    fun getList(context: Context, key: String): ArrayList<Any> {
        val arrayList: ArrayList<Any>
        // A missing key yields the non-null default, an empty JSON array, so the else branch runs
        // only when reading fails.
        val json = getValue(context,key, "[]")
        if (json != null) {
            val gson = Gson()
            // Elements come back as Gson's generic types: a saved list of ints reads as Doubles
            // and objects read as maps, so callers must convert them.
            val type: Type = object : TypeToken<List<Any?>?>() {}.type
            arrayList = gson.fromJson<ArrayList<Any>>(json, type)
        } else arrayList = ArrayList()
        return arrayList
    }

    fun <T> saveModel(context: Context, key: String?, model: T?){
        val gson = Gson()
        val json = gson.toJson(model)
        saveValue(context,json,key)

    }
     /**
      * Decodes only into ParallaxModel, so whatever saveModel stored under this key must match
      * that class's fields.
      */
     fun getModel(context: Context, key: String): ParallaxModel? {
        val model: ParallaxModel?
        val json = getValue(context,key, "")
        if (json != null) {
            val gson = Gson()
            val type: Type = object : TypeToken<ParallaxModel?>() {}.type
            model = gson.fromJson(json, type)
        } else model = null
        return model
    }
}
