/*
 * Fills App.mods from a remote JSON list, falling back to the SharedPreferences cache and then to
 * the built-in ModCatalog.mods. fetchMods checks connectivity and enqueues an OkHttp request. It
 * marks downloaded mods as favorites by matching downloadUrl against the stored set, writes the
 * list under "cache" and replaces App.mods. After the context check, each failure path calls
 * loadCache. Callbacks reached from onFailure or onResponse run on an OkHttp worker thread, not
 * the main thread.
 */
package app.consent

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.preference.PreferenceManager
import com.qiqase.skyblock.mod.App
import com.qiqase.skyblock.mod.R
import java.io.IOException
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray

/**
 * Encapsulates all fetching / caching / favorite handling.
 */
object ModRepository {

    /**
     * Load from SharedPreferences cache, or built-in list if empty.
     */
    fun loadCache(context: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // An absent key yields "[]", which parses to an empty list and so falls through to the
        // built-in catalog.
        val cachedJson = prefs.getString("cache", "[]") ?: "[]"
        App.mods = ModItem.listFromJson(cachedJson)
        if (App.mods.isEmpty()) {
            App.mods = ModCatalog.mods
        }
    }

    /**
     * Fetch the remote JSON, merge with favorites, store to cache, update App.mods.
     */
    fun fetchMods(
        context: Context?,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        // A null context fails at once and leaves App.mods unchanged.
        context ?: return onError()
        val appCtx = context.applicationContext

        val cm = appCtx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager


        // A network counts as online only if it uses Wi-Fi, cellular or Ethernet; any other
        // transport is treated as offline.
        val isOnline: Boolean =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Android 6.0 and newer
                cm.activeNetwork
                    ?.let { cm.getNetworkCapabilities(it) }
                    ?.let { caps ->
                        caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    } == true
            } else {
                // pre-Marshmallow
                @Suppress("DEPRECATION")
                cm.activeNetworkInfo?.isConnected == true
            }

        // if offline, notify error and load from cache
        if (!isOnline) {
            // Here onError runs before loadCache, so a callback that reads App.mods sees the
            // previous list; the network failure paths below refill it first.
            onError()
            loadCache(appCtx)
            return
        }

        // request the mod list
        val url = appCtx.getString(R.string.mod_list_url)
        val client = OkHttpClient.Builder()
            .callTimeout(20, TimeUnit.SECONDS)
            .build()
        val request = Request.Builder().url(url).build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                loadCache(appCtx)
                onError()
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    // Closes the unread response to release its connection.
                    response.close()
                    onError()
                    loadCache(appCtx)
                    return
                }
                // parse
                val body = response.body?.string().orEmpty().ifEmpty { "[]" }
                // A body that is not a list of mods is an error, as on the failure path.
                val list = try {
                    ModItem.listFromJson(body)
                } catch (e: Exception) {
                    loadCache(appCtx)
                    return onError()
                }
                // restore favorites
                val prefs = PreferenceManager.getDefaultSharedPreferences(appCtx)
                val favorites = prefs.getStringSet("favorites", LinkedHashSet<String>()) ?: LinkedHashSet<String>()
                // Only sets flags, never clears them; e.g. with three mods and the stored set
                // {"u2"}, just the mod whose downloadUrl is "u2" gets fav = true.
                list.forEach { mod -> favorites.forEach { fav -> if (mod.downloadUrl == fav) mod.fav = true } }

                // Caching the merged list keeps the favorite flags, so an offline loadCache
                // restores them.
                PreferenceManager.getDefaultSharedPreferences(appCtx)
                    .edit().putString("cache", JSONArray().apply { list.forEach { put(it.toJson()) } }.toString())
                    .apply()

                // Assigned on the OkHttp thread, before onSuccess is called.
                App.mods = list
                onSuccess()
            }
        })
    }
}
