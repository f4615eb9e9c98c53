/*
 * Shows a swipeable pager of BodyModel images passed in the intent and lets the user save the
 * current one to the gallery or apply it as the device wallpaper. Both paths load the image URL as
 * a bitmap with Glide and swap the bottom sheet to a loading view. The save path then writes a
 * JPEG through MediaStore or a file; the set path hands the bitmap to WallpaperManager off the
 * main thread. Images tagged "Rewarded" go through a dialog first unless a gate check passes. The
 * images list mirrors the adapter's list, so the pager's current index selects the model, and
 * onCreate must fill both before any button or permission callback runs.
 */
package com.normelia.hd.android.wallpapersmaker.ui.setwallpaper

import adapter.SliderAdapter
import adapter.SliderListener
import android.Manifest
import android.app.Dialog
import android.app.WallpaperManager
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.vungle.ads.SaveWallpaperClickListener
import com.vungle.ads.SetWallpaperClickListener
import com.normelia.hd.android.wallpapersmaker.R
import com.normelia.hd.android.wallpapersmaker.constants.AppConstants
import com.normelia.hd.android.wallpapersmaker.model.BodyModel
import databinding.RewardedDialogBinding
import databinding.SetWallpaperBinding
import dialogs.DialogClickListener
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.helper.PermissionHelper
import utils.MediaRefresher
import utils.ScanCompletedListener
import utils.ToastHelper
import utils.saveImageLegacy
import utils.saveImageScoped
import wallpaper.ActionClickListener
import wallpaper.NavClickListener
import wallpaper.PageChangeCallback
import wallpaper.PageTransformer
import wallpaper.RewardedClickListener
import wallpaper.runSetWallpaperTask

/**
 * Acts as the EasyPermissions callback for the storage request and as the SliderListener that
 * pages call back into.
 */
class SetWallpaperActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks, SliderListener {
    /**
     * Page to open on, read from KEY_POSITION; -1 when that extra is absent.
     */
    private var initialPosition: Int = 0
    private lateinit var sliderAdapter: SliderAdapter
    private lateinit var compositePageTransformer: CompositePageTransformer
    private lateinit var binding: SetWallpaperBinding
    private lateinit var wallpaperManager: WallpaperManager
    /**
     * Holds the same models in the same order as the adapter and is indexed by
     * binding.pager.currentItem; it stays empty when the intent has no extras, so indexing it then
     * throws.
     */
    private val images: ArrayList<BodyModel> = ArrayList()
    /**
     * Stays null until onCreate finds the behavior, and every ?. call on it does nothing until
     * then.
     */
    private var bottomSheet: BottomSheetBehavior<*>? = null
    /**
     * Enabled from creation so back presses reach onBackPressedActionOnMain; it is turned off only
     * right before finishing.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackPressedActionOnMain()
        }
    }
    companion object {
        const val UNUSED_POSITION = 0
        /**
         * Switches to the main dispatcher before runSetWallpaperTask, so a coroutine on any
         * dispatcher can call it.
         */
        suspend fun applyWallpaper(activity: SetWallpaperActivity, position: Int) {
            withContext(Dispatchers.Main) {
                runSetWallpaperTask(activity, position)

            }
        }
    }


    /**
     * proceedGetAndSaveImage returns early after asking for storage access, so a grant retries the
     * save for the page shown now, whatever the requestCode.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        proceedGetAndSaveImage(images[binding.pager.currentItem])
    }

    /**
     * Shows at most one settings dialog: the loop stops at the first permanently denied
     * permission, and a denial that may still be asked again shows nothing.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        val permissionHelper = PermissionHelper.newInstance(this)
        for (permission in perms) {
            // Only a permanently denied permission leads to the app settings dialog
            if (!permissionHelper.shouldShowRequestPermissionRationale(permission)) {
                try {
                    val rationale = getString(R.string.rationale_aill)
                    val title = getString(R.string.rationale_ask)
                    val positiveButton = getString(android.R.string.ok)
                    val negativeButton = getString(android.R.string.cancel)
                    AppSettingsDialog.Builder(this).setRationale(rationale).setTitle(title).setPositiveButton(positiveButton)
                        .setNegativeButton(negativeButton).setRequestCode(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE).build().show()
                } catch (e: Exception) {
                    // Failures while building or showing the dialog are only logged, not rethrown.
                    Log.e("TAG", "onPermissionsDenied: " + e)
                }
                break
            }
        }
    }

    /**
     * An expanded sheet collapses; any other state, such as collapsed or dragging, expands.
     */
    override fun toggleBottomSheet(imgModel: BodyModel) {
        if (bottomSheet?.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet?.state = BottomSheetBehavior.STATE_COLLAPSED

        } else {
            bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
        }

    }

    /**
     * Reads the model from images at the pager's current index and sends it through the reward
     * gate.
     */
    override fun applyCurrentImage(list: ArrayList<BodyModel>) {
        val currentImage: BodyModel = images[binding.pager.currentItem]
        setWallpaperIfAllowed(currentImage)
    }


     /**
      * A null model does nothing. When the gate check returns true, or the tag is not exactly
      * "Rewarded", the image is saved at once. Otherwise the rewarded dialog opens with saveImage
      * true and -1 for both sizes, which the save path never reads.
      */
     fun setWallpaperIfAllowed(wallpaperModel: BodyModel?) {
        if (wallpaperModel != null) {
            if (com.zipoapps.premiumhelper.d_2.b()) {
                proceedGetAndSaveImage(wallpaperModel)
            } else {
                if (wallpaperModel.tagTitle == "Rewarded") {
                    showRewardedDialog(
                        -1, -1, wallpaperModel, true
                    )

                } else {
                    proceedGetAndSaveImage(wallpaperModel)

                }
            }
        }
    }

    /**
     * Uses the same gate as setWallpaperIfAllowed but for applying: width and height pass
     * unchanged to proceedGetAndSetImage or, for a "Rewarded" tag, into the dialog with saveImage
     * false.
     */
    fun applyWallpaperIfAllowed(width: Int, height: Int, wallpaperModel: BodyModel) {
        if (com.zipoapps.premiumhelper.d_2.b()) {
            proceedGetAndSetImage(width, height, wallpaperModel)
        } else {
            if (wallpaperModel.tagTitle == "Rewarded") {
                showRewardedDialog(
                    width, height, wallpaperModel, false
                )

            } else {
                proceedGetAndSetImage(width, height, wallpaperModel)

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before any view lookup or listener setup below.
        binding = SetWallpaperBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.setActivity(this)
        binding.executePendingBindings()
        ToastHelper.setup(this)

        // All setup needs the extras bundle; without it the pager gets no adapter, bottomSheet
        // stays null, and the lateinit wallpaperManager and sliderAdapter throw on first use.
        intent.extras?.let {
            // This is an unchecked cast: a missing key yields null, and the cast to a non-null
            // list throws.
            val imgList = it.getSerializable(AppConstants.KEY_IMG_LIST) as ArrayList<BodyModel>
            initialPosition = intent.getIntExtra(AppConstants.KEY_POSITION, -1)
            wallpaperManager = WallpaperManager.getInstance(applicationContext)
            // Passes the sheet layout the same API 24 test that proceedGetAndSetImage uses to
            // choose the crop-rect setBitmap call.
            val isApi24 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            binding.sheetBinding.setIsApi24(isApi24);

            // The sheet root must be a direct child of a CoordinatorLayout whose params carry a
            // BottomSheetBehavior; either miss throws here, so a layout change fails at startup
            // rather than later.
            val layoutParams = binding.sheetBinding.bottomSheetRoot.layoutParams
            if (layoutParams is CoordinatorLayout.LayoutParams) {
                val behavior = layoutParams.behavior
                if (behavior is BottomSheetBehavior<*>) {
                    bottomSheet = behavior
                } else {
                    throw IllegalArgumentException("The view is not associated with BottomSheetBehavior")
                }
            } else {
                throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            }
            // Each sheet and action button gets a listener built with this activity and an int
            // argument; what the int selects is decided inside those listener classes.
            binding.sheetBinding.sheetButton1.setOnClickListener(
                SetWallpaperClickListener(
                    this, 1
                )
            )
            binding.sheetBinding.sheetButton2.setOnClickListener(
                SaveWallpaperClickListener(
                    this, 2
                )
            )
            binding.sheetBinding.sheetButton3.setOnClickListener(
                NavClickListener(
                    this, 0
                )
            )
            binding.sheetBinding.sheetButton4.setOnClickListener(
                ActionClickListener(
                    this, 0
                )
            )
            binding.actionButton1.setOnClickListener(
                NavClickListener(
                    this, 1
                )
            )
            binding.actionButton2.setOnClickListener(
                ActionClickListener(
                    this, 1
                )
            )

            // This activity is both the context and the SliderListener, so taps in a page come
            // back as toggleBottomSheet or applyCurrentImage.
            sliderAdapter = SliderAdapter(this, this)
            binding.pager.adapter = sliderAdapter
            sliderAdapter.submitList(imgList)

            // Registered before currentItem is assigned, so a page change caused by that
            // assignment reaches the callback.
            binding.pager.registerOnPageChangeCallback(PageChangeCallback(this))
            binding.pager.currentItem = initialPosition

            binding.pager.apply {
                // With clipping off, neighbouring pages can draw beyond the pager's own bounds.
                clipChildren = false
                clipToPadding = false
                // Keeps three pages on each side of the current one laid out.
                offscreenPageLimit = 3
                // ViewPager2's first child is its internal RecyclerView; turning overscroll off
                // there removes the edge glow.
                getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
                compositePageTransformer = CompositePageTransformer()
                // Pages get a 40 px gap from MarginPageTransformer, then PageTransformer runs on
                // each page.
                compositePageTransformer.addTransformer(MarginPageTransformer(40))
                compositePageTransformer.addTransformer(PageTransformer())
                setPageTransformer(compositePageTransformer)
            }
            // The copy keeps submitList's order, so index i here is page i in the pager.
            for (imgs in imgList) {
                images.add(imgs)
            }
        }



        // Added outside the extras block, so back handling works even when the setup above was
        // skipped.
        onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    /**
     * The first back press collapses an expanded sheet; a later one finishes.
     */
    private fun onBackPressedActionOnMain() {
        if (bottomSheet?.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            // Disabled before finish so this callback no longer intercepts back presses while the
            // activity closes.
            onBackPressedCallback.isEnabled = false
            finish()
        }

    }


    override fun onDestroy() {
        super.onDestroy()

    }


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)


    }

    fun proceedGetAndSaveImage(model: BodyModel?) {
        // Before Q the save writes to external storage, which needs the permission at run time.
        val storage = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // Returns without saving; the save resumes only through onPermissionsGranted once the user
        // grants access.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !EasyPermissions.hasPermissions(this, storage)) {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_aill), 1, storage)
            return
        }
        // A null model does nothing, but only after the permission check above.
        if (null != model) {
            // UI changes are posted to the main dispatcher, so the loading view appears whichever
            // thread calls this.
            CoroutineScope(Dispatchers.Main).launch {
                binding.sheetBinding.clSheetContent.visibility = View.GONE;
                binding.sheetBinding.loadingitemSheet.visibility = View.VISIBLE;
            }
            val imageUrl = model.file
            imageUrl?.let {
                // disallowHardwareConfig asks Glide for a bitmap not held in GPU-only hardware
                // memory before it is compressed.
                Glide.with(this).asBitmap().load(imageUrl).disallowHardwareConfig()
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            Log.e("TAG", "onLiveBgClick: setBg")
                            Log.e("TAf", "onResourceReady: ")

                            // Both branches below assign these; file only feeds the final log
                            // line.
                            var fout: OutputStream? = null
                            var file: File? = null

                            CoroutineScope(Dispatchers.Main).launch {
                                showSavingState(this@SetWallpaperActivity)

                            }
                            val context = this@SetWallpaperActivity

                            // The name is the current time in milliseconds plus .jpg, so a time of
                            // 12345 gives 12345.jpg; two saves in the same millisecond would share
                            // a name.
                            val fileName = System.currentTimeMillis().toString() + ".jpg"

                            // From Q the image goes through MediaStore with a relative path, so no
                            // storage permission is needed.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                val contentValues = ContentValues()
                                val contentResolver = context.contentResolver
                                contentResolver?.also { resolver ->
                                    val separator = File.separator
                                    val subfolder = Environment.DIRECTORY_PICTURES + separator + AppConstants.FOLDER_NAME
                                    val imageFile = File(subfolder)
                                    file = imageFile
                                    if (!imageFile.exists()) {
                                        imageFile.mkdirs()
                                    }

                                    contentValues.apply {
                                        put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                                        put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                                        put(MediaStore.MediaColumns.RELATIVE_PATH, subfolder)
                                    }

                                    // insert returns null when the row cannot be created, and then
                                    // no stream is opened.
                                    val imageUri: Uri? = resolver.insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues
                                    )
                                    fout = imageUri?.let {
                                        resolver.openOutputStream(it)
                                    }

                                    // saved is non-null only when a stream opened. The success
                                    // toast runs after compress whatever Boolean compress returns,
                                    // and use closes the stream.
                                    val saved = fout?.use {
                                        resource.compress(
                                            Bitmap.CompressFormat.JPEG, 100, it
                                        )
                                        val msg = context.getString(R.string.save_img)
                                        ToastHelper.showToast(context, msg)
                                    }
                                    // This covers both a failed insert and a failed
                                    // openOutputStream.
                                    if (saved == null) {
                                        val msg = context.getString(R.string.save_failed)
                                        ToastHelper.showToast(context, msg)
                                    }
                                }
                            } else {
                                // Before Q the JPEG is written straight to a FOLDER_NAME folder at
                                // the top of external storage, which needs the permission checked
                                // at the start.
                                val imagesDir = Environment.getExternalStorageDirectory().toString() + File.separator + AppConstants.FOLDER_NAME
                                file = File(imagesDir)
                                if (!file!!.exists()) {
                                    file!!.mkdirs()
                                }

                                val fileItem = File(file, fileName)
                                // The stream is opened outside the try, so a failure to create the
                                // file is not handled by the catch below.
                                val outputStream = FileOutputStream(fileItem)
                                // An exception from compress or close shows the failure toast
                                // instead of the success one.
                                val saveResult: Unit? = try {
                                    resource.compress(
                                        Bitmap.CompressFormat.JPEG, 100, outputStream
                                    )
                                    outputStream.close()
                                    val msg = context.resources.getString(R.string.save_img)

                                    ToastHelper.showToast(context, msg)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    val msg = context.getString(R.string.save_failed)
                                    ToastHelper.showToast(context, msg)
                                }
                                if (saveResult == null) {
                                    val msg = context.getString(R.string.save_img)
                                    ToastHelper.showToast(context, msg)
                                }

                                // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, so a
                                // time of 12,345 ms stores 12 and 12345.
                                val values = ContentValues()
                                val time = System.currentTimeMillis()
                                values.put(MediaStore.Images.Media.DISPLAY_NAME, time)
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                                values.put(MediaStore.Images.Media.DATE_ADDED, time / 1000)
                                values.put(MediaStore.Images.Media.DATE_TAKEN, time)
                                values.put(MediaStore.Images.Media.DATA, fileItem.absolutePath)
                                // Asks the media scanner to index the new file so gallery apps can
                                // list it.
                                MediaScannerConnection.scanFile(
                                    context,
                                    arrayOf(fileItem.absolutePath),
                                    null,
                                    ScanCompletedListener()
                                )

                                // The values are handed on the IO dispatcher to saveImageScoped or
                                // saveImageLegacy, chosen by SDK level.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    CoroutineScope(Dispatchers.IO).launch {
                                        context.saveImageScoped(values )
                                    }
                                } else {
                                    CoroutineScope(Dispatchers.IO).launch {
                                        context.saveImageLegacy(values)
                                    }
                                }
                            }

                            // Runs after either branch, once the write has been attempted.
                            MediaRefresher.refresh(context)
                            Log.e("TAG", "saveImage--: ${file?.absolutePath}${fileName}")
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        // Restores the sheet content hidden at the start and reports the download
                        // failure.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            CoroutineScope(Dispatchers.Main).launch {
                                binding.sheetBinding.loadingitemSheet.visibility = View.GONE;
                                binding.sheetBinding.clSheetContent.visibility = View.VISIBLE;
                            }
                            val msg = getString(R.string.failed_download)
                            ToastHelper.showToast(this@SetWallpaperActivity, msg)
                            Log.e("TAG", "onLoadFailed:------- ")
                        }

                    })

            }
        }
    }

     /**
      * Needs no runtime permission check, unlike the save path; the loading view is swapped in
      * before Glide starts loading.
      */
     fun proceedGetAndSetImage(width: Int, height: Int, model: BodyModel) {
        CoroutineScope(Dispatchers.Main).launch {
            binding.sheetBinding.clSheetContent.visibility = View.GONE;
            binding.sheetBinding.loadingitemSheet.visibility = View.VISIBLE;
        }
        val imageUrl = model.file
        imageUrl?.let {
            Glide.with(this).asBitmap().load(imageUrl).disallowHardwareConfig()
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        Log.e("TAG", "onLiveBgClick: setBg")
                        Log.e("TAf", "onResourceReady: ")

                        CoroutineScope(Dispatchers.Main).launch {
                            showSettingState(this@SetWallpaperActivity)
                        }
                        // setBitmap does I/O and can be slow, so it runs on the IO dispatcher
                        // rather than in Glide's main-thread callback.
                        CoroutineScope(Dispatchers.IO).launch {

                            // Screen height in pixels, used as the suggested wallpaper height.
                            val requiredSize = resources.displayMetrics.heightPixels

                            // From N the bitmap is cropped to the width-by-height rect at (0,0),
                            // with backup allowed. For example, width 1080 and height 1920 on a
                            // 2400 px tall screen crops the top-left 1080x1920 and suggests
                            // 1080x2400. Before N the whole bitmap is set.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // setting up a wallpaper
                                wallpaperManager.setBitmap(
                                    resource, Rect(0, 0, width, height), true
                                )
                                wallpaperManager.suggestDesiredDimensions(width, requiredSize)
                            } else {
                                wallpaperManager.setBitmap(resource)
                            }

                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    // Restores the sheet content and shows save_failed on the main dispatcher.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        CoroutineScope(Dispatchers.Main).launch {

                            binding.sheetBinding.loadingitemSheet.visibility = View.GONE;
                            binding.sheetBinding.clSheetContent.visibility = View.VISIBLE;
                            val msg = getString(R.string.save_failed)
                            ToastHelper.showToast(this@SetWallpaperActivity, msg)
                        }
                        Log.e("TAG", "onLoadFailed:------- ")
                    }

                })

        }
    }


     /**
      * Builds a non-cancelable dialog whose text depends on connectivity. btn_cancel carries the
      * model, saveImage and sizes in a RewardedClickListener, while btn_continue gets a
      * DialogClickListener with 1.
      */
     fun showRewardedDialog(
        width: Int, height: Int, model: BodyModel, saveImage: Boolean
    ) {

        val dialogBinding: RewardedDialogBinding =
            RewardedDialogBinding.inflate(layoutInflater, null, false)
        val dialog = Dialog(this)
        // A transparent window background lets the layout's own shape show.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        // This must run before setContentView, because Android rejects window features requested
        // after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialogBinding.root)
        val btnRight = dialog.findViewById<AppCompatButton>(R.id.btn_continue)
        val btnLeft = dialog.findViewById<AppCompatButton>(R.id.btn_cancel)
        val tvMessage = dialog.findViewById<TextView>(R.id.tvMessage)
        btnRight.setOnClickListener(DialogClickListener(1, this, dialog))
        btnLeft.setOnClickListener(
            RewardedClickListener(
                this,dialog, model, saveImage, width, height
            )
        )


        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From M the active network counts only with Wi-Fi, cellular, Ethernet or VPN transport;
        // below M the legacy type check accepts mobile, Wi-Fi or Ethernet, without VPN.
        val isConnected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = connectivityManager.activeNetwork
            if (activeNetwork == null) {
                false
            } else {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
            }
        } else {
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo == null) {
                false
            } else {
                val type = activeNetworkInfo.type
                type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_WIFI
                        || type == ConnectivityManager.TYPE_ETHERNET
            }
        }

        // Offline, the left button is INVISIBLE rather than GONE, so it keeps its space and the
        // layout does not shift.
        if (isConnected) {
            btnRight.text = getString(R.string.unlock_with_reward)
            btnLeft.visibility = View.VISIBLE
            tvMessage.text = resources.getString(R.string.reward_dialog_rewarded_msg)
        } else {
            btnRight.text = getString(R.string.continue_text)
            btnLeft.visibility = View.INVISIBLE
            tvMessage.text = resources.getString(R.string.reward_dialog_non_rewarded_msg)
        }

        // Skips showing a dialog for an activity that is already finishing.
        if (!isFinishing)
            dialog.show()
    }

}
