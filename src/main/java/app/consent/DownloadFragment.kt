/*
 * Shows one mod item (image, text and action-bar title) and runs its download through the system
 * DownloadManager. onCreate parses the item from the fragment arguments, onCreateView builds a
 * ButtonsBinding from five required views, and onViewCreated fills those views and gives three
 * buttons a ButtonClickListener with codes 0, 1 and 2. Code 2 checks the storage permission and
 * then either calls startDownload or asks for the permission, and onRequestPermissionsResult picks
 * up from there. startDownload sets downloader and downloadId and registers downloadReceiver,
 * which reads both to show a success or error snackbar, then a promo or rate dialog.
 */
package app.consent

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.androidsx.rateme.DefaultOnRatingListener
import com.androidsx.rateme.RateMeDialog
import com.androidsx.rateme.RateMeDialogTimer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.snackbar.Snackbar
import com.qiqase.skyblock.mod.App
import com.qiqase.skyblock.mod.GuideActivity
import com.qiqase.skyblock.mod.R
import com.qiqase.skyblock.mod.SettingsActivity

import app.ui.binding.ButtonsBinding
import app.ui.promo.PromoDialogFragment

import timber.log.Timber

class DownloadFragment: Fragment(R.layout.fragment_download) {
    /**
     * Stays null if parsing fails and no fallback applies; then no views are filled and the
     * download code does nothing.
     */
    private var modInfo: ModItem? = null
    private var binding: ButtonsBinding? = null
    /**
     * Assigned only in startDownload, and the receiver is registered only after that assignment,
     * so onReceive never reads it uninitialised.
     */
    private lateinit var downloader: DownloadManager
    /**
     * Overwritten by the id that enqueue returns; both receiver queries filter on it.
     */
    private var downloadId: Long = 10
    private var crossPromoDialog: PromoDialogFragment? = null

    /**
     * Works one time per registration: it unregisters itself on the first broadcast, and each
     * startDownload call registers it again.
     */
    private val downloadReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Unregisters before any check, so the early return further down cannot leave the
            // receiver registered.
            activity?.unregisterReceiver(this)

            // The broadcast also ends a failed download, so its status picks the branch.
            val succeeded = downloader.query(DownloadManager.Query().setFilterById(downloadId)).use {
                // With no row, moveToFirst is false, succeeded is false, and the else branch
                // handles the missing row.
                it.moveToFirst() && it.getInt(it.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
            }
            if(action != null && action == DownloadManager.ACTION_DOWNLOAD_COMPLETE && succeeded) {
                showSnackbar(R.string.download_success)

                // True only when the promo dialog exists and its loadState is 0. If
                // crossPromoDialog is null, it stays false and the rate dialog is offered instead.
                var launchedCP = false
                crossPromoDialog?.let { dialog ->
                    if(dialog.loadState == 0) {
                        launchedCP = true
                    } else {
                        launchedCP = false
                    }
                }

                // If the fragment is detached, no dialog is shown at all.
                activity?.let { context ->
                    if(launchedCP) {
                        crossPromoDialog?.let { cpd ->
                            cpd.show(context.supportFragmentManager, "Cross Promo Dialog")
                        }
                    } else {
                        showRateDialog(true)
                    }
                }
            } else {
                val query = DownloadManager.Query().apply {
                    setFilterById(downloadId)
                }
                // A second query on the same id, read for its reason column instead of its status.
                val cursor = downloader.query(query)
                // A download removed before it ended has no row left, and shows nothing.
                if(!cursor.moveToFirst()) return

                // Only these failure reasons show the error snackbar: an HTTP error gives its
                // status code as the reason. Any other reason value is ignored without a message.
                when(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON))) {
                    in 400..599,
                    DownloadManager.ERROR_CANNOT_RESUME,
                    DownloadManager.ERROR_FILE_ERROR,
                    DownloadManager.ERROR_HTTP_DATA_ERROR,
                    DownloadManager.ERROR_TOO_MANY_REDIRECTS,
                    DownloadManager.ERROR_UNHANDLED_HTTP_CODE,
                    DownloadManager.ERROR_UNKNOWN -> {
                        // For example, a 404 response gives reason 404, which falls in 400..599
                        // and shows this message.
                        showSnackbar(R.string.download_err)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // A missing argument becomes "{}", which goes through the same parsing and fallback as a
        // bad one.
        val jsonStr = arguments?.getString("argument mod") ?: "{}"

        modInfo = ModItem.fromJson(jsonStr)

        // A null result or the title "test" is replaced by the first entry of App.mods when that
        // list has one.
        if((modInfo == null) || modInfo?.title == "test") {
            if(App.mods.isNotEmpty()) {
                modInfo = App.mods[0]
            } else {
                ModItem.fromJson("{}")
            }
        }

        // Built only while an activity is attached; the receiver later checks its loadState.
        activity?.let { context ->
            crossPromoDialog = PromoDialogFragment(context)
        }
    }

    /**
     * Does nothing when the flag is false or the fragment is detached.
     */
    private fun showRateDialog(parentActivityExists: Boolean) {
        if(parentActivityExists) {
            activity?.let { context ->
                RateMeDialogTimer.onStart(context)
                // The timer is started first, then the dialog opens if any one of the five
                // threshold pairs passes the check.
                if (RateMeDialogTimer.shouldShowRateDialog(context, 0, 1)
                    || RateMeDialogTimer.shouldShowRateDialog(context, 0, 3)
                    || RateMeDialogTimer.shouldShowRateDialog(context, 0, 5)
                    || RateMeDialogTimer.shouldShowRateDialog(context, 1, 1)
                    || RateMeDialogTimer.shouldShowRateDialog(context, 1, 3)
                ) {
                    val primaryColor = ContextCompat.getColor(context, R.color.colorPrimary)
                    // Shown with the activity's platform fragmentManager, while the promo dialog
                    // uses supportFragmentManager.
                    RateMeDialog(
                        context.packageName,
                        getString(R.string.app_name),
                        primaryColor,
                        -1,
                        ContextCompat.getColor(context, R.color.colorPrimaryVariant),
                        -1,
                        true,
                        getString(R.string.email),
                        false,
                        R.mipmap.ic_launcher,
                        primaryColor,
                        ContextCompat.getColor(context, R.color.colorSecondary),
                        -1,
                        Color.GRAY,
                        0,
                        -1,
                        -1,
                        true,
                        DefaultOnRatingListener()
                    ).show(context.fragmentManager, "rate-me")
                }
            }
        }
    }

    /**
     * Returns null when detached and Unit once shown. It anchors to the activity's content view,
     * so it works even after binding is cleared.
     */
    fun showSnackbar(@StringRes resId: Int): Unit? {
        val parentActivity = activity ?: return null
        val view = parentActivity.findViewById<View>(android.R.id.content)
        Snackbar.make(view, resId, Snackbar.LENGTH_LONG).show()
        return Unit
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_download, container, false)
        // findViewById gives null for an id missing from the inflated layout, which the check
        // below catches.
        val buttonTop = v.findViewById<Button>(R.id.downloadButton)
        val messageView = v.findViewById<TextView>(R.id.fullTextView)
        val buttonMid = v.findViewById<Button>(R.id.guideButton)
        val iconView = v.findViewById<AppCompatImageView>(R.id.imageView)
        val buttonBot = v.findViewById<Button>(R.id.settingsButton)

        // every view of the layout is required
        val missingId = when {
            // The first missing view in this order is the one reported. If guideButton and
            // imageView are both absent, the message names guideButton.
            buttonTop == null -> R.id.downloadButton
            messageView == null -> R.id.fullTextView
            buttonMid == null -> R.id.guideButton
            iconView == null -> R.id.imageView
            buttonBot == null -> R.id.settingsButton
            else -> null
        }
        if (missingId != null) {
            throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
        }

        // The layout root must be a LinearLayout, or this cast throws.
        binding = ButtonsBinding(v as LinearLayout, buttonTop, messageView, buttonMid, iconView, buttonBot)

        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared so the fragment does not hold on to views that have been destroyed; code that
        // uses binding checks it for null.
        binding = null
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when(requestCode) {
            // Only this request code is handled. A grant downloads the current modInfo's URL, and
            // a refusal shows a snackbar.
            DownloadFragment.REQUEST_CODE_STORAGE -> {
                when {
                    grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                        modInfo?.run {
                            startDownload(downloadUrl)
                        }
                    }
                    else -> showSnackbar(R.string.toast_permission)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views are filled only when modInfo is set, but the click listeners below are attached in
        // every case.
        modInfo?.let { mod ->
            binding?.run {
                iconView?.let { image ->
                    image.run {
                        // On a failed load Glide shows the error drawable. DiskCacheStrategy.ALL
                        // caches both the source and the decoded image.
                        Glide.with(this)
                            .load(mod.imageUrl)
                            .error(R.drawable.error)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(this)
                    }
                }

                messageView?.let { tv ->
                    tv.text = mod.text
                }
            }

            (activity as AppCompatActivity?)?.supportActionBar?.let { bar ->
                bar.title = mod.title
            }
        }

        // Codes match the branches in ButtonClickListener: 0 opens the guide, 1 opens settings, 2
        // starts the download.
        binding?.also { it ->
            it.secondButton?.setOnClickListener(ButtonClickListener(0, this))
        }

        binding?.also { it ->
            it.thirdButton?.setOnClickListener(ButtonClickListener(1, this))
        }

        binding?.also { it ->
            it.firstButton?.setOnClickListener(ButtonClickListener(2, this))
        }


    }

    /**
     * Routes a click by its integer code. An unknown code does nothing.
     */
    class ButtonClickListener(
        private val value: Int,
        private val dlFragment: Fragment): View.OnClickListener {
        override fun onClick(p0: View?) {
            when(value) {
                0 -> {
                    dlFragment.activity?.let {
                        Intent(it, GuideActivity::class.java).also { hIntent ->
                            it.startActivity(hIntent)
                        }
                        // Runs after the GuideActivity start call, using the same activity.
                        InterstitialHelper.showAd(it, true)
                    }
                }
                1 -> {
                    dlFragment.activity?.let {
                        val intent = Intent(it, SettingsActivity::class.java)
                        it.startActivity(intent)
                    }
                }
                2 -> {
                    // Before Android M the permission is granted at install time, so the download
                    // starts at once. From M on, it needs at least one listed permission granted;
                    // a null context counts as not granted.
                    val shouldStart = when {
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                            dlFragment.context
                                ?.run { storagePermissions.any { ActivityCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED } }
                                ?: false
                        }
                        else -> {
                            true
                        }
                    }

                    when(shouldStart) {
                        true -> {
                            (dlFragment as DownloadFragment).modInfo?.run {
                                dlFragment.startDownload(this.downloadUrl)
                            }
                        }
                        false -> {
                            // Asked through the fragment, so the answer reaches
                            // onRequestPermissionsResult with REQUEST_CODE_STORAGE.
                            dlFragment.activity?.let { pa ->
                                dlFragment.requestPermissions(storagePermissions,
                                    REQUEST_CODE_STORAGE)
                            }
                        }
                    }
                }
            }
        }
    }

    fun startDownload(dlUrl: String) {
        activity?.let {
            Toast.makeText(it, R.string.download_begin, Toast.LENGTH_LONG).show()
        }

        // Skips the slash itself. For "host/a/file.zip" the last '/' is at index 8, so the name
        // starts at index 9 and is "file.zip". With no slash, -1 + 1 gives 0 and the whole URL is
        // used.
        val FN_LENGTH = 1
        val filename: String = try {
            //take the part after the last '/': "...../link/file.zip" = "file.zip"
            dlUrl.substring(dlUrl.lastIndexOf('/') + FN_LENGTH, dlUrl.length)
        } catch (exc: Exception) {
            Timber.d("Could not fetch filename from url")
            "file.mcaddon" //default
        }

        // Needs an attached activity; with none, casting null to DownloadManager throws.
        downloader = activity?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        // Saves under the public Downloads folder with the derived name, over Wi-Fi or mobile
        // data, with an empty title.
        val request = DownloadManager.Request(Uri.parse(dlUrl))
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                    or DownloadManager.Request.NETWORK_MOBILE)
            .setTitle("")

        // The returned id is how the receiver later finds this download's row.
        downloadId = downloader.enqueue(request)

        // Registered after enqueue, so the broadcast handling reads the new downloadId.
        activity?.registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    companion object {
        /**
         * The same code links requestPermissions to onRequestPermissionsResult.
         */
        private const val REQUEST_CODE_STORAGE = 8
        /**
         * Only one permission is listed, so the "any" check in the listener checks just this one.
         */
        val storagePermissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
