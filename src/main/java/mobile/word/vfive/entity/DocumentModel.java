package mobile.word.vfive.entity;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal-stored record of a collected document, found by its file path.
 */
public class DocumentModel extends LitePalSupport {
    private String path;//文档文件路径

    /**
     * There is no setter; path is only ever filled from stored rows.
     */
    public String getPath() {
        return path;
    }
}
