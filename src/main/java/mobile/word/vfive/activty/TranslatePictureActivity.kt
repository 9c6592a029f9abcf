/*
 * Shows a picture after a remote translation service has translated it. Three intent extras give
 * the picture path and the two languages. A use counter kept in shared preferences is checked and
 * raised before TranslateUtils.getPicResult is called. A successful JSON reply, parsed with Gson,
 * puts the result image into a PhotoView and makes an export button visible. That button asks for
 * storage permission and then saves the image as a JPG on a background thread.
 */
package mobile.word.vfive.activty

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout

import com.github.chrisbanes.photoview.PhotoView
import com.google.gson.Gson
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

import mobile.word.vfive.R
import mobile.word.vfive.ad.AdActivity
import mobile.word.vfive.entity.PictureTranslateModel
import mobile.word.vfive.util.ImageUtils
import mobile.word.vfive.util.MyPermissionsUtils
import mobile.word.vfive.util.SharedPreferencesUtils
import mobile.word.vfive.util.baidu.Callback
import mobile.word.vfive.util.baidu.TranslateUtils

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.toast

class TranslatePictureActivity : AdActivity() {

    override fun init() {
        findViewById<QMUIAlphaImageButton>(R.id.qib_back).setOnClickListener {
            finish()
        }
        val picturePath = intent.getStringExtra(Companion.picturePath)
        val languageFrom = intent.getStringExtra(Companion.languageFrom)
        val languageTo = intent.getStringExtra(Companion.languageTo)
        // If any of the three extras is missing or empty, the screen closes before the counter is
        // touched or a request is made.
        if (picturePath.isNullOrEmpty() || languageFrom.isNullOrEmpty() || languageTo.isNullOrEmpty()) {
            toast("翻译参数错误！")
            finish()
            return
        }
        translate(picturePath, languageFrom, languageTo)
        //第二页
        showSecondPageAd_TwoBanner(findViewById<FrameLayout>(R.id.bannerView),findViewById<FrameLayout>(R.id.bannerView2))
    }

    private fun translate(picturePath: String, languageFrom: String, languageTo: String) {
        //检查次数
        val spUtils = SharedPreferencesUtils(activity,SharedPreferencesUtils.SP)
        // The check reads a default of 1 but the increment reads a default of 0. With empty
        // preferences the stored value goes 1, 2, 3, 4, 5 over five calls, and the sixth call
        // stops at showError. The count is raised before the request, so failed requests use up a
        // turn too.
        val times = spUtils.getValue(SharedPreferencesUtils.TIMES,1)
        if(times >= 5){
            spUtils.showError()
            return
        }else{
            spUtils.putValue(SharedPreferencesUtils.TIMES,spUtils.getValue(SharedPreferencesUtils.TIMES,0) + 1)
        }
        // This loading dialog is hidden in both onSuccess and onFail.
        showLoadingC("正在翻译...")
        TranslateUtils.getPicResult(this, picturePath, languageFrom, languageTo, object : Callback {
            override fun onSuccess(string: String) {
                hideLoading()
                try {
                    val pictureTranslateModel = Gson().fromJson(string, PictureTranslateModel::class.java)
                    // An error_code of 0 is the only case treated as success. Any other code shows
                    // error_msg and closes the screen.
                    if (pictureTranslateModel.error_code == 0) {
                        val data = pictureTranslateModel.data
                        val bitmap: Bitmap = ImageUtils.toBitmap(data.pasteImg)
                        findViewById<PhotoView>(R.id.photo_view_translate).setImageBitmap(bitmap)
                        findViewById<QMUIAlphaImageButton>(R.id.qib_export).visibility = View.VISIBLE
                        // The click listener holds this bitmap, so export saves exactly the image
                        // on screen.
                        findViewById<QMUIAlphaImageButton>(R.id.qib_export).setOnClickListener {
                            MyPermissionsUtils.requestPermissionsTurn(activity, object : MyPermissionsUtils.HavePermissionListener {
                                override fun havePermission() {
                                    showLoadingC("导出中...")
                                    Thread(Runnable {
                                        ImageUtils.saveBitmapJPG(mContext, bitmap)
                                        // The saving thread returns here to hide the dialog and
                                        // toast, because views are only touched on the UI thread.
                                        runOnUiThread(Runnable {
                                            hideLoading()
                                            mContext.toast("图片导出成功~")
                                        })
                                    }).start()
                                }
                            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                        }
                    } else {
                        mContext.toast(pictureTranslateModel.error_msg)
                        finish()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    mContext.toast("识别失败！")
                    finish()
                }
            }

            // Unlike the error branches, a failed request leaves the screen open.
            override fun onFail(string: String) {
                hideLoading()
                mContext.toast(string)
            }
        })
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_translate_picture
    }

    companion object {

        /**
         * The keys are private, so callers outside this class fill the extras through show.
         */
        private const val picturePath = "picturePath"

        private const val languageFrom = "languageFrom"

        private const val languageTo = "languageTo"

        /**
         * 显示当前Activity
         * @param context 上下文
         * @param path 图片地址
         * @param lFrom 翻译前语言
         * @param lTo 翻译后语言
         */
        @JvmStatic
        fun show(context: Context?, path: String, lFrom: String, lTo: String) {
            // A null context starts nothing.
            if (context != null) {
                AnkoInternals.internalStartActivity(
                    context, TranslatePictureActivity::class.java, arrayOf(
                        Companion.picturePath to path,
                        Companion.languageFrom to lFrom,
                        Companion.languageTo to lTo
                    )
                )
            }
        }
    }
}
