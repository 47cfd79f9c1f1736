/*
 * Hosts a DownloadFragment for one mod, rebuilding a ModItem from the intent extras and passing it
 * on as JSON text in the fragment's arguments. The fragment is added only on a fresh start; after
 * recreation the fragment manager brings back the one added before.
 */
package app.consent

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.ui.binding.ActivityFragmentBinding
import com.qiqase.skyblock.mod.R

/** The detail screen: a DownloadFragment for the mod that ModListFragment put in the extras. */
class Detailed : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityFragmentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (savedInstanceState == null) {
            // Missing string extras come through as null and a missing "fav" as false; DetailTest
            // sends no "fav", so its mod is never a favourite here.
            val mod = ModItem(intent.getStringExtra("title"), intent.getStringExtra("description"),
                intent.getStringExtra("imageUrl"), intent.getBooleanExtra("fav", false), intent.getStringExtra("downloadUrl"))
            // Changing the "argument mod" key or the toJson format here changes what the fragment
            // finds in its arguments.
            val fragment = DownloadFragment().apply { arguments = bundleOf("argument mod" to mod.toJson().toString()) }
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
        }
    }
}
