/*
 * A LitePal-persisted node of a mind map document: first-level items point to their Document,
 * while child items point to a parent item through documentItemId. Children are not stored with
 * the item but loaded on demand by getDocumentItems.
 */
package mobile.word.vfive.entity;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class DocumentItem extends LitePalSupport implements Serializable {
    private long id; //id
    private String secondaryTheme;//二级内容

    /**
     * Ignored by LitePal, so this list gets no column and is filled only by getDocumentItems or
     * setDocumentItems.
     */
    @Column(ignore = true)
    private ArrayList<DocumentItem> documentItems = new ArrayList<>();//子视图，二级主题内容列表
    //关联一级主题(子Document)
    private Document document;
    //关联主节点
    private long documentItemId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSecondaryTheme() {
        return secondaryTheme;
    }

    public void setSecondaryTheme(String secondaryTheme) {
        this.secondaryTheme = secondaryTheme;
    }

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public long getDocumentItemId() {
        return documentItemId;
    }

    public void setDocumentItemId(long documentItemId) {
        this.documentItemId = documentItemId;
    }

    //按主节点id查询子节点
    public ArrayList<DocumentItem> getDocumentItems(String id) {
        // Clears and refills the same list instance, so a list returned by an earlier call changes
        // too; when no rows match, the result is empty.
        documentItems.clear();//清除所有
        //查找所有
        documentItems.addAll(LitePal.where("documentItemId=?", id).find(DocumentItem.class));
        Log.d("MindMap_TAG", "getDocumentItems: " + documentItems.size());
        return documentItems;
    }

    public void setDocumentItems(ArrayList<DocumentItem> documentItems) {
        this.documentItems = documentItems;
    }
}
