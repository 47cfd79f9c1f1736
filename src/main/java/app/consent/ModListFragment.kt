/*
 * Shows a searchable list of mods in a RecyclerView, either all of App.mods or App.favoriteMods(),
 * chosen by a boolean fragment argument. onCreate picks the source list, onCreateView wraps the
 * inflated RecyclerView in a ListsBinding, and onViewCreated attaches a ModAdapter over the
 * current list. The search view in the options menu filters titles without regard to case and puts
 * in a new adapter for each result. Each row opens a detail screen when its image is tapped and
 * toggles a favorite when its heart is tapped, saving both the favorite set and the whole App.mods
 * cache to the default SharedPreferences.
 */
package app.consent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListsBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.qiqase.skyblock.mod.App
import com.qiqase.skyblock.mod.R
import java.util.Locale
import org.json.JSONArray
import timber.log.Timber

class ModListFragment : Fragment(R.layout.fragment_main) {

    /**
     * The list the adapter shows; each search replaces it rather than changing it in place, so a
     * new ModAdapter is built every time to show the change.
     */
    private var mods: List<ModItem> = emptyList()
    /**
     * Null until onCreateView runs; the safe calls let menu and focus callbacks run without the
     * view.
     */
    private var binding: ListsBinding? = null
    private var favoritesOnly: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // A missing arguments bundle or missing key both fall back to showing all mods.
        favoritesOnly = arguments?.getBoolean(ARG_FAV) ?: false
        mods = if (favoritesOnly) App.favoriteMods() else App.mods
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_main, container, false).also {
            // Smart-casts the root to RecyclerView; the cast throws if the root of fragment_main
            // is any other view type.
            it as RecyclerView
            // The same RecyclerView fills both binding slots, so secondList is the inflated root
            // itself.
            binding = ListsBinding(it, it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.secondList?.adapter = ModAdapter(mods)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        inflater.inflate(R.menu.fragment_main, menu)
        val item = menu.findItem(R.id.actionSearch)
        val searchView = item.actionView as SearchView

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText == null) return false
                // Filtering always starts from the full source list, not the previous result, so
                // deleting characters widens the match again; an empty query matches every title,
                // e.g. "" restores the whole list.
                mods = (if (favoritesOnly) App.favoriteMods() else App.mods)
                    .filter { it.title.lowercase().contains(newText.lowercase()) }
                binding?.secondList?.adapter = ModAdapter(mods)
                Timber.d("MainFragment Focused")
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                mods = (if (favoritesOnly) App.favoriteMods() else App.mods)
                    .filter { it.title.lowercase().contains(query.lowercase(Locale.ENGLISH)) }
                binding?.secondList?.adapter = ModAdapter(mods)
                return true
            }
        })

        searchView.setOnQueryTextFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                context?.let {
                    // Hides the keyboard once the search field loses focus.
                    val mIm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    mIm.hideSoftInputFromWindow(searchView.windowToken, 0)
                }
            }
            val query = searchView.query
            query.length
            if (favoritesOnly) App.favoriteMods() else App.mods
            binding?.secondList?.adapter = ModAdapter(mods)
        }

    }

    private inner class ModViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView = itemView.findViewById<AppCompatImageView>(R.id.imageView)
        val titleView = itemView.findViewById<TextView>(R.id.titleTextView)
        val favView = itemView.findViewById<AppCompatImageView>(R.id.favImageView)
    }

    private inner class ModAdapter(
        private val items: List<ModItem>
    ) : RecyclerView.Adapter<ModViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModViewHolder {
            val view = LayoutInflater
                .from(this@ModListFragment.context)
                .inflate(R.layout.decoration_item, parent, false)
            return ModViewHolder(view)
        }

        override fun onBindViewHolder(holder: ModViewHolder, position: Int) {
            val mod = items[position]
            holder.titleView.text = mod.title
            // Resetting to fav_false first matters because holders are recycled; without it a
            // reused row could keep the filled heart of an earlier mod.
            holder.favView.setImageResource(R.drawable.fav_false)

            if (mod.fav) {
                holder.favView.setImageResource(R.drawable.fav_true)
            }

            context?.let {
                // Skipped while the fragment has no context; a failed load shows R.drawable.error,
                // and DiskCacheStrategy.ALL keeps both source and transformed images on disk.
                Glide.with(it)
                    .load(mod.imageUrl)
                    .error(R.drawable.error)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imageView)
            }

            holder.imageView.setOnClickListener {
                val intent = Intent(
                    this@ModListFragment.requireContext(),
                    Detailed::class.java
                ).apply {
                    // The receiving Detailed activity must read these extras under the same string
                    // keys.
                    putExtra("title", mod.title)
                    putExtra("imageUrl", mod.imageUrl)
                    putExtra("description", mod.text)
                    putExtra("downloadUrl", mod.downloadUrl)
                    putExtra("fav", mod.fav)
                }
                startActivity(intent)
            }

            holder.favView.setOnClickListener {
                val current = mod.fav
                // The flag is flipped on the shared ModItem object, so the change also shows in
                // App.mods and in any other list holding that item.
                mod.fav = !current
                holder.favView.setImageResource(
                    if (mod.fav) R.drawable.fav_true else R.drawable.fav_false
                )
                val cachePrefs =
                    PreferenceManager.getDefaultSharedPreferences(this@ModListFragment.requireContext())
                // Copied because the set returned by getStringSet must not be modified;
                // downloadUrl serves as the favorite key, so two mods sharing a URL share one
                // favorite state.
                val set = cachePrefs.getStringSet("favorites", mutableSetOf())!!.toMutableSet()
                if (mod.fav) set.add(mod.downloadUrl) else set.remove(mod.downloadUrl)
                cachePrefs.edit {
                    putStringSet("favorites", set)
                    // The cache keeps the flags too, since an offline start reads only the cache.
                    putString("cache", JSONArray().apply { App.mods.forEach { put(it.toJson()) } }.toString())
                }
            }
        }

        /**
         * The count comes from the list captured at construction; a later change to mods shows
         * only through a new adapter.
         */
        override fun getItemCount(): Int = items.size
    }

    companion object {
        private const val ARG_FAV = "arg_fav"
    }
}
