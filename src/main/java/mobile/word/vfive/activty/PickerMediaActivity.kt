/*
 * Lets the user pick local pictures or videos from a grid and hands the chosen MediaModel list to
 * a listener. A caller uses a static show overload, which puts type, min and max into the intent,
 * registers a result callback on the caller's activity result registry and launches this screen.
 * init reads those extras, builds the adapter with max and requests storage access; once access is
 * granted, MediaUtils fills the adapter. Confirming checks the selection against min and returns
 * it under the key the callback reads.
 */
package mobile.word.vfive.activty

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color

import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

import java.io.Serializable

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_picker_media.*

import mobile.word.vfive.R
import mobile.word.vfive.ad.AdActivity
import mobile.word.vfive.adapter.PickerMediaAdapter
import mobile.word.vfive.entity.MediaModel
import mobile.word.vfive.util.MediaUtils

import org.jetbrains.anko.textColor

class PickerMediaActivity : AdActivity() {

    /**
     * These defaults are replaced by intent extras in init; title also feeds every tip and
     * empty-state message.
     */
    private var type = typePicture
    private var title = "图片"
    private var max = 1
    private var min = 1
    private lateinit var adapter: PickerMediaAdapter

    companion object {
        const val typePicture = 1
        const val typeVideo = 2
        private const val paramsType = "type"
        private const val paramsMax = "max"
        private const val paramsMin = "min"
        /**
         * Serves both as the registry key for the result callback and as the extra name of the
         * returned list.
         */
        private const val pickerMedia = "pickerMedia"

        @JvmStatic
        fun show(context: ComponentActivity?, type: Int, listener: PickerListener?) {
            show(context, type, 1, 1, listener)
        }

        @JvmStatic
        fun show(context: ComponentActivity?, type: Int, max: Int, listener: PickerListener?) {
            // Only the maximum is given here, so the minimum is fixed at 1.
            show(context, type, 1, max, listener)
        }

        @JvmStatic
        fun show(context: ComponentActivity?, type: Int, min: Int, max: Int, listener: PickerListener?) {
            if (context == null) return
            val intent = Intent(context, PickerMediaActivity::class.java)
            intent.putExtra(paramsType, type)
            intent.putExtra(paramsMax, max)
            intent.putExtra(paramsMin, min)
            // The callback drops a result that is not RESULT_OK, has no data, or carries a missing
            // or empty list, so the listener only receives a non-empty selection.
            context.activityResultRegistry.register(pickerMedia, ActivityResultContracts.StartActivityForResult()) {
                val data = it.data
                if (it.resultCode != Activity.RESULT_OK || data == null) return@register
                val mediaModels = data.getParcelableArrayListExtra<MediaModel>(pickerMedia)
                if (!mediaModels.isNullOrEmpty()) listener?.onPicker(mediaModels)
            }.launch(intent)
        }
    }

    override fun getContentViewId() = R.layout.activity_picker_media

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton("下一步", R.id.top_bar_right_text).apply {
            textColor = Color.WHITE
            setOnClickListener { nextStep() }
        }
        type = intent.getIntExtra(paramsType, type)
        if (type == typeVideo) title = "视频"
        topBar.setTitle(title)
        max = intent.getIntExtra(paramsMax, max)
        min = intent.getIntExtra(paramsMin, min)
        adapter = PickerMediaAdapter(ArrayList(), max)
        recycler_picker_media.layoutManager = GridLayoutManager(this, 4)
        recycler_picker_media.adapter = adapter
        (recycler_picker_media.itemAnimator as SimpleItemAnimator).run {
            supportsChangeAnimations = false
        }

        showSecondPageAd_TwoBanner(bannerView, bannerView2)

        XXPermissions.with(this)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {

                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // A partial grant is treated like a denial, so loading starts only when every
                    // requested permission is granted.
                    if (!all) {
                        noPermission()
                    } else {
                        if (type == typePicture) loadPic() else loadVideo()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    noPermission()
                }
            })
    }

    private fun noPermission() {
        // The action button opens the system permission page for read and write storage.
        empty_picker_media.show(false, "未授予访问存储权限，无法访问本地$title！", "", "去授权") {
            XXPermissions.startPermissionActivity(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
        }
    }

    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        // Loading is retried only if both read and write storage are granted at this point;
        // otherwise the current placeholder stays.
        if (XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)) {
            empty_picker_media.show(true, "正在加载...", null, null, null)
            if (type == typePicture) loadPic() else loadVideo()
        }
    }

    private fun loadPic() {
        MediaUtils.loadPictures(this) {
            adapter.setNewInstance(it)
            isEmpty()
        }
    }

    private fun loadVideo() {
        MediaUtils.loadVideos(this) {
            adapter.setNewInstance(it)
            isEmpty()
        }
    }

    /**
     * Hides the placeholder when the adapter has items; otherwise it shows a message built from
     * title.
     */
    private fun isEmpty() {
        if (adapter.itemCount > 0) {
            empty_picker_media.hide()
        } else {
            empty_picker_media.show(false, "暂无$title", null, null, null)
        }
    }

    private fun nextStep() {
        if (adapter.checkModels.isEmpty()) {
            showNormalTip(topBar, "请选择$title")
            return
        }
        // With min 3 and two items checked, the tip reads 最少3张图片 for pictures or 最少3个视频 for
        // videos.
        if (adapter.checkModels.size < min) {
            showNormalTip(topBar, "最少$min${if (type == typePicture) "张" else "个"}$title")
            return
        }
        val intent = Intent().apply {
            putExtra(pickerMedia, adapter.checkModels as Serializable)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    interface PickerListener {
        fun onPicker(mediaList: ArrayList<MediaModel>)
    }
}
