/*
 * Shows a live camera preview inside the fragment and sends each captured photo to a translation
 * screen along with a chosen source and target language. The camera is built lazily. initCamera
 * runs once permissions are granted, either when the fragment becomes visible or on a shutter tap.
 * It creates the Camera2Utils helper bound to a fresh TextureView inside fl_camera. That helper's
 * save callback opens TranslatePictureActivity using the current languageFrom and languageTo. The
 * language pickers and the swap button only update those two fields and their labels, and
 * onDestroy calls destroy on the helper.
 */
package mobile.word.vfive.fragment

import android.Manifest
import android.content.DialogInterface
import android.view.TextureView
import android.widget.FrameLayout
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import kotlinx.android.synthetic.main.activity_photograph.*
import mobile.word.vfive.R
import mobile.word.vfive.activty.TranslatePictureActivity
import mobile.word.vfive.ad.AdFragment
import mobile.word.vfive.base.BaseActivity
import mobile.word.vfive.util.Camera2Utils
import mobile.word.vfive.util.MyPermissionsUtils
import mobile.word.vfive.util.ThisUtils
import mobile.word.vfive.view.LanguageDialog

class PhotographFragment(var baseActivity: BaseActivity) : AdFragment() {
    /**
     * Set to true only at the end of initCamera. The shutter uses it to decide whether to take a
     * picture or build the camera first.
     */
    private var isInitCamera = false
    /**
     * Starts as "auto". While it holds that value the swap button returns early, which keeps
     * "auto" out of languageTo.
     */
    private var languageFrom = "auto"
    private var languageTo = "en"

    override fun getLayoutId(): Int {
        return R.layout.activity_photograph
    }

    protected override fun isStatusTextBlack(): Boolean {
        return false
    }

    protected override fun initKotlinWidget() {
        super.initKotlinWidget()

        qib_flash.setOnClickListener {
            // The button's selected state is the only record of the flash setting. If camera2Utils
            // is still null, the icon flips but no flash call is made.
            qib_flash.isSelected = !qib_flash.isSelected
            if (qib_flash.isSelected) {
                qib_flash.setImageResource(R.mipmap.ic_photograph_flash_t)
                camera2Utils?.flash(true)
            } else {
                qib_flash.setImageResource(R.mipmap.ic_photograph_flash_f)
                camera2Utils?.flash(false)
            }
        }

        qib_photograph.setOnClickListener {
            MyPermissionsUtils.requestPermissionsTurn(requireActivity(),
                object : MyPermissionsUtils.HavePermissionListener {
                    override fun havePermission() {
                        // If the camera is not built yet, this tap only sets it up. The photo is
                        // taken on a later tap.
                        if (isInitCamera) {
                            camera2Utils?.photograph()
                        } else {
                            initCamera()
                        }
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
        }

        initTranslate()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Requests permissions each time the fragment becomes visible. initCamera's null check
        // turns every call after the first into a no-op.
        if (isVisibleToUser) {
            MyPermissionsUtils.requestPermissionsTurn(
                activity,
                object : MyPermissionsUtils.HavePermissionListener {
                    override fun havePermission() {
                        println("setUserVisibleHint")
                        initCamera()
                    }
                },
                Manifest.permission.CAMERA,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE
            )
        }
    }

    private var camera2Utils: Camera2Utils? = null
    private fun initCamera() {
        // Returning early means the TextureView is replaced only when no helper exists yet.
        if (camera2Utils != null) {
            return
        }
        val textureView = TextureView(mContext)
        fl_camera.removeAllViews()
        fl_camera.addView(textureView)
        camera2Utils = Camera2Utils(baseActivity, textureView)
        // The listener is attached before camera2Utils.initCamera runs.
        camera2Utils?.setTakePhotoListener(object : Camera2Utils.TakePhotoListener {
            override fun savePicture(picturePath: String) {
                // Both language codes are read when the callback fires, so the launch uses
                // whatever the pickers hold at that moment.
                TranslatePictureActivity.show(mContext, picturePath, languageFrom, languageTo)
            }
        })
        camera2Utils?.initCamera()
        isInitCamera = true
    }

    private fun initTranslate() {
        qtv_language1.setOnClickListener {
            LanguageDialog(context)
                .addItems(ThisUtils.getPictureSourceLanguages(), object : DialogInterface.OnClickListener {
                    override fun onClick(
                        di: DialogInterface,
                        i: Int
                    ) {
                        di.dismiss()
                        // Reads the item at the tapped index from a fresh
                        // getPictureSourceLanguages() call, so it relies on that list keeping the
                        // same order as the one shown in the dialog.
                        val model = ThisUtils.getPictureSourceLanguages()[i]
                        languageFrom = model.code
                        qtv_language1.text = model.title
                    }
                }).show()
        }

        qtv_language2.setOnClickListener {
            LanguageDialog(context)
                .addItems(ThisUtils.getPictureTargetLanguages(), object : DialogInterface.OnClickListener {
                    override fun onClick(
                        di: DialogInterface,
                        i: Int
                    ) {
                        di.dismiss()
                        val model = ThisUtils.getPictureTargetLanguages()[i]
                        languageTo = model.code
                        qtv_language2.text = model.title
                    }
                }).show()
        }

        qib_change.setOnClickListener {
            // Example: with languageFrom "fr" and languageTo "en", a tap swaps the labels and
            // leaves languageFrom "en" and languageTo "fr". With "auto" nothing changes.
            if (languageFrom == "auto") {
                return@setOnClickListener
            }
            // Keeps the old source code because languageFrom is overwritten before languageTo is
            // set.
            val code = languageFrom
            val text = qtv_language1.text.toString()
            qtv_language1.text = qtv_language2.text
            qtv_language2.text = text
            languageFrom = languageTo
            languageTo = code
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Setting the field to null after destroy lets initCamera's null check build a new helper
        // if it is called again.
        if (camera2Utils != null) {
            camera2Utils!!.destroy()
            camera2Utils = null
        }
    }
}
