/*
 * Shows the stored documents as a list grouped under date headers, and lets the user open, share
 * or delete each one, with a video ad after item clicks. loadData reads DocModel records from
 * LitePal newest first and turns them into Main1Model rows, which the adapter built in
 * initKotlinWidget displays. onResume calls loadData, so the list is rebuilt each time the
 * fragment comes back into view. A click on a document row goes to editor, which checks the file
 * and storage permission before opening the preview. The row's icon opens a popup menu that routes
 * to shareDoc, editor or a delete confirmation, and the delete path reloads the list.
 */
package mobile.word.vfive.fragment

import android.os.Environment
import android.print.PrintAttributes
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.soltario.pdfgenerator.CreatePdf

import java.io.File

import mobile.word.vfive.R
import mobile.word.vfive.activty.DocEditorActivity
import mobile.word.vfive.ad.AdFragment
import mobile.word.vfive.adapter.Main1Adapter
import mobile.word.vfive.entity.DocModel
import mobile.word.vfive.entity.DocumentModel
import mobile.word.vfive.entity.Main1Model
import mobile.word.vfive.util.FileUtils
import mobile.word.vfive.util.UriUtils

import org.litepal.LitePal

class Main1Fragment : AdFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_main1
    }

    override fun initKotlinWidget() {
        super.initKotlinWidget()
        val layoutManager = LinearLayoutManager(mContext)
        // requireView throws if the fragment has no view yet, so this setup must run after the
        // layout has been inflated.
        val rv = requireView().findViewById<RecyclerView>(R.id.all_list)
        rv.layoutManager = layoutManager

        // The adapter starts empty; loadData fills it later through setNewInstance.
        docAdapter = Main1Adapter(mutableListOf())

        // Both views are registered as child click targets, but the listener below only branches
        // on iv_item; a click on et_item_value2 for a document row only shows the ad.
        docAdapter.addChildClickViewIds(R.id.iv_item)
        docAdapter.addChildClickViewIds(R.id.et_item_value2)

        docAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val model = docAdapter.getItem(position)
                // Date header rows have no DocModel, so child clicks on them do nothing and show
                // no ad.
                if (model.model == null) {
                    return
                }
                if (view.id == R.id.iv_item) {
                    itemModelOp(model, view)
                }
                // Runs after itemModelOp has shown the popup, for any registered child view of a
                // document row.
                showVideoAd()
            }
        })
        docAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Header rows made from a date carry no document, so a click on them is ignored.
                val model = docAdapter.getItem(position)
                if (model.model == null) {
                    return
                }
                editor(model)
                showVideoAd()
            }
        })
        rv.adapter = docAdapter


    }

    private lateinit var docAdapter: Main1Adapter
    private var dataList: DocumentModel? = null
    private lateinit var documentModel: DocumentModel
    /**
     * Switches the sign image and saves documentModel only when no DocumentModel with the same
     * path is stored, so repeated calls add no duplicate. documentModel is lateinit and must be
     * assigned before this runs, or the access throws.
     */
    private fun itemCollection(model: Main1Model, view: View) {
        val iv = requireView().findViewById<ImageView>(R.id.sign)
        iv.setImageResource(R.mipmap.ic_icon_sel)
        if (LitePal.where("path=?", documentModel.path).find(DocumentModel::class.java).isEmpty()) {
            documentModel.save()
        }
    }

    private var adapter1: Main1Adapter? = null

    private fun itemModelOp(model: Main1Model, view: View) {
        // The position of each entry decides the action in the listener below: 0 shares, 1 opens
        // the editor, and any other position asks to delete.
        val adapter = ArrayAdapter(mContext, R.layout.item_main1_op, R.id.tv_item, arrayOf("分享", "编辑", "删除"))
        // Declared before the listener so the lambda can capture it and dismiss the popup once it
        // is assigned below.
        var menu: QMUIPopup? = null

        val listener = AdapterView.OnItemClickListener { parent, view, pos, id ->
            menu?.dismiss()
            if (pos == 0) {
                shareDoc(model)
            } else if (pos == 1) {
                editor(model)
            } else {
                val builder = QMUIDialog.MessageDialogBuilder(activity)
                builder.setMessage("您确定要删除：" + model.model!!.title + "?")
                    .addAction("取消") { dialog, index -> dialog.dismiss() }
                    .addAction("确定", object : QMUIDialogAction.ActionListener {
                        override fun onClick(dialog: QMUIDialog, index: Int) {
                            dialog.dismiss()
                            // The file at the stored path is removed first, then the database
                            // record by id, and loadData rebuilds the list so the row disappears.
                            FileUtils.delFile(model.model!!.content)
                            LitePal.delete(DocModel::class.java, model.model!!.id.toLong())
                            loadData()
                        }
                    })
                    .show()
            }
        }
        // The popup is 100dp wide and at most 300dp tall, and it is anchored to the tapped icon,
        // preferring to open below it with a 5dp gap.
        menu = QMUIPopups.listPopup(
            activity,
            QMUIDisplayHelper.dp2px(activity, 100),
            QMUIDisplayHelper.dp2px(activity, 300),
            adapter,
            listener
        ).animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
            .preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
            .offsetYIfBottom(QMUIDisplayHelper.dp2px(activity, 5))
            .skinManager(QMUISkinManager.defaultInstance(activity))
            .shadow(true)
            .show(view)
    }

    /**
     * 分享
     */
    fun shareDoc(entityVo: Main1Model) {
        // All requested permissions must be granted; a partial grant shows a toast and stops
        // before any PDF is built.
        XXPermissions.with(activity).permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>?, allGranted: Boolean) {
                    if (!allGranted) {
                        Toast.makeText(activity, "无法访问本地存储", Toast.LENGTH_SHORT).show()
                        return
                    }
                    //处理并分享文档文件
                    val content = FileUtils.getString(entityVo.model!!.content)
                    val context = activity ?: return
                    val createPdf = CreatePdf(context).setPdfName(entityVo.model!!.title!!) //文件名
                        .openPrintDialog(false)
                        .setContentBaseUrl(null)
                        .setPageSize(PrintAttributes.MediaSize.ISO_A4)
                        .setContent(content)

                    // The PDF is written under the root of external storage, which is why the
                    // storage permission is requested first.
                    val file = Environment.getExternalStorageDirectory().absolutePath
                    createPdf.setFilePath(file)
                        .setCallbackListener(object : CreatePdf.PdfCallbackListener {
                            override fun onFailure(errorMsg: String) {
                                Toast.makeText(activity, "文档创建失败，请重试！", Toast.LENGTH_SHORT).show()
                            }

                            // Only on success is the generated file passed to FileUtils.shareFile;
                            // on failure the user just sees a toast.
                            override fun onSuccess(filePath: String) {
                                UriUtils.getUriFromFile(activity, filePath)
                                FileUtils.shareFile(activity, filePath)
                            }
                        })
                        .create()
                }
            })
    }

    fun editor(model: Main1Model) {
        // If the backing file is gone, the stale record is deleted and the list is reloaded, so a
        // missing document removes itself on the first click instead of opening.
        if (!File(model.model!!.content).exists()) {
            LitePal.delete(DocModel::class.java, model.model!!.id.toLong())
            Toast.makeText(activity, "文件已被删除！", Toast.LENGTH_SHORT).show()
            loadData()
            return
        }

        readPermission(model.model!!)
    }

    /**
     * 读取权限
     */
    private fun readPermission(model: DocModel) {
        // Uses the same permission as sharing; the preview opens only when every requested
        // permission is granted.
        XXPermissions.with(activity).permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>?, allGranted: Boolean) {
                    if (!allGranted) {
                        Toast.makeText(activity, "未授予访问存储权限，打开失败！", Toast.LENGTH_SHORT).show()
                        return
                    }
                    DocEditorActivity.previewDoc(activity, model)


                }
            })
    }

    fun loadData() {

        // Sorting by time, newest first, keeps records with equal time next to each other, which
        // the grouping loop below relies on.
        val documents = LitePal.order("time desc").find(DocModel::class.java)
        var rows = mutableListOf<Main1Model>()


        // Example: times A, A, B give the rows header A, doc, doc, header B, doc. A new header is
        // added only when the time differs from the previous record's. An empty table gives no
        // rows.
        if (documents.size > 0) {
            var date = documents.get(0).time
            rows.add(Main1Model(date))
            for (document in documents) {
                if (document.time == date) {
                    rows.add(Main1Model(document))
                    continue
                }
                date = document.time
                rows.add(Main1Model(date))
                rows.add(Main1Model(document))
            }
        }
        docAdapter.setNewInstance(rows)

        // Header rows count toward itemCount, but they only exist when there are documents, so the
        // empty image shows exactly when the table is empty.
        if (docAdapter.itemCount > 0) {
            requireView().findViewById<ImageView>(R.id.iv_empty).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_empty).visibility = View.VISIBLE
        }
    }


    override fun fragmentAdClose() {
        super.fragmentAdClose()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up documents added, edited or deleted while another
        // screen was open.
        loadData()
    }


}
