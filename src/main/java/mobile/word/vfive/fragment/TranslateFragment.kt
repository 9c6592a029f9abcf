/*
 * Provides a text translation screen. Two language pickers set languageFrom and languageTo, and
 * each choice is shown in both the qtv_ and tv_ labels. A swap button exchanges the two languages.
 * The translate button sends the input text with both codes to TranslateUtils, and its callback
 * writes the result into tv_translate, which the copy and share buttons then read. Each
 * translation attempt is counted in shared preferences.
 */
package mobile.word.vfive.fragment

import android.content.DialogInterface
import android.widget.Toast

import kotlinx.android.synthetic.main.fragment_translate.*
import kotlinx.android.synthetic.main.fragment_translate.view.*

import mobile.word.vfive.App
import mobile.word.vfive.R
import mobile.word.vfive.ad.AdFragment
import mobile.word.vfive.util.FileUtils
import mobile.word.vfive.util.SharedPreferencesUtils
import mobile.word.vfive.util.ThisUtils
import mobile.word.vfive.util.baidu.Callback
import mobile.word.vfive.util.baidu.TranslateUtils
import mobile.word.vfive.view.LanguageDialog

//翻译页面
class TranslateFragment : AdFragment() {
    private var clickType = 0
    /**
     * Holds the source language code; "auto" stays selected until a source is picked, and the swap
     * button checks for it.
     */
    var languageFrom = "auto"
    var languageTo = "en"
    override fun fragmentAdClose() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_translate
    }

    override fun initKotlinWidget() {
        // initTranslate is called here, once the fragment's view exists, because its listeners use
        // the synthetic view properties.
        requireView().topBar.setTitle("文本翻译")
        initTranslate()
    }

    private fun initTranslate() {
        qtv_language1.setOnClickListener {
            LanguageDialog(context)
                .addItems(
                    ThisUtils.getTextSourceLanguages(),
                    DialogInterface.OnClickListener { dialog, which ->
                        val model = ThisUtils.getTextSourceLanguages()[which]
                        // This rejects a source that matches the current target and keeps the
                        // dialog open, so the two codes stay different.
                        if (languageTo == model.code) {
                            Toast.makeText(mContext, "请选择不同语言进行翻译！", Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            dialog.dismiss()
                            languageFrom = model.code
                            qtv_language1.text = model.title
                            tv_language1.text = model.title
                        }
                    })
                .show()
        }

        qtv_language2.setOnClickListener {
            LanguageDialog(context)
                .addItems(
                    ThisUtils.getTextTargetLanguages(),
                    DialogInterface.OnClickListener { dialog, which ->
                        val model = ThisUtils.getTextTargetLanguages()[which]
                        // This is the same check in the other direction, so the target can never
                        // equal the chosen source.
                        if (languageFrom == model.code) {
                            Toast.makeText(mContext, "请选择不同语言进行翻译！", Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            dialog.dismiss()
                            languageTo = model.code
                            qtv_language2.text = model.title
                            tv_language2.text = model.title
                        }
                    })
                .show()
        }

        qib_change.setOnClickListener {
            // Swapping is refused while the source is "auto", so "auto" never moves into the
            // target slot.
            if (languageFrom == "auto") {
                return@setOnClickListener
            }
            // The old source code and its title are saved before the first label is overwritten,
            // because they are needed for the second side.
            val temp = languageFrom
            val title = qtv_language1.text.toString()
            qtv_language1.text = qtv_language2.text
            tv_language1.text = qtv_language2.text

            qtv_language2.text = title
            tv_language2.text = title

            languageFrom = languageTo
            languageTo = temp
        }

        qib_copy.setOnClickListener {
            val text = tv_translate.text.toString()
            // An empty result is never copied, so nothing happens before the first successful
            // translation.
            if (text.isNotEmpty()) {
                App.getContext().copyText(text)
            }
        }

        qib_share.setOnClickListener {
            val text = tv_translate.text.toString()
            if (text.isNotEmpty()) {
                FileUtils.shareString(context, text)
            }
        }

        qtv_trans.setOnClickListener {
            translate()
        }
    }

    private fun translate() {
        // limits the number of translations via a stored counter
        val utils = SharedPreferencesUtils(context, SharedPreferencesUtils.SP)
        // Once the stored TIMES value reaches 5, showError is called and nothing is sent.
        if (utils.getValue(SharedPreferencesUtils.TIMES, 1) >= 5) {
            utils.showError()
            return
        }
        // The counter goes up before the input is read, so an attempt with empty text is counted
        // too.
        utils.putValue(SharedPreferencesUtils.TIMES, utils.getValue(SharedPreferencesUtils.TIMES, 0) + 1)
        val text = et_translate.text.toString()
        if (text.isEmpty()) {
            // Empty input clears the previous result instead of calling the service.
            tv_translate.text = ""
            return
        }
        TranslateUtils.getTransResult(
            this,
            text,
            languageFrom,
            languageTo,
            object : Callback {
                // Only success is handled here, so on failure tv_translate keeps its previous
                // text.
                override fun onSuccess(result: String) {
                    tv_translate.text = result
                }
            })
    }
}
