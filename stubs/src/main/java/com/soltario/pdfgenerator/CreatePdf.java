// Replacement for the PDF generator's CreatePdf (com.soltario.pdfgenerator), not served by any registry: writes HTML content to a PDF file through OpenPDF.
package com.soltario.pdfgenerator;

import android.content.Context;
import android.print.PrintAttributes;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.FontProvider;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.html.simpleparser.HTMLWorker;
import com.lowagie.text.html.simpleparser.StyleSheet;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

public class CreatePdf {

    private static final String CJK_FONT = "wenquanyi micro hei";

    private String mPdfName;
    private String mContentBaseUrl;
    private Rectangle mPageSize = PageSize.A4;
    private String mContent;
    private String mFilePath;
    private PdfCallbackListener mListener;

    public CreatePdf(Context context) {
    }

    /**
     * 文件名（不含 .pdf）
     */
    public CreatePdf setPdfName(String pdfName) {
        mPdfName = pdfName;
        return this;
    }

    /**
     * 是否打开系统打印对话框。应用只传 false，这里只写文件
     */
    public CreatePdf openPrintDialog(boolean open) {
        return this;
    }

    /**
     * HTML 中相对图片地址的基准地址
     */
    public CreatePdf setContentBaseUrl(String baseUrl) {
        mContentBaseUrl = baseUrl;
        return this;
    }

    /**
     * 纸张大小；千分之一英寸换算为点（1 英寸 = 72 点）
     */
    public CreatePdf setPageSize(PrintAttributes.MediaSize mediaSize) {
        mPageSize = new Rectangle(mediaSize.getWidthMils() * 72f / 1000f, mediaSize.getHeightMils() * 72f / 1000f);
        return this;
    }

    /**
     * HTML 内容
     */
    public CreatePdf setContent(String content) {
        mContent = content;
        return this;
    }

    /**
     * 保存的文件夹
     */
    public CreatePdf setFilePath(String filePath) {
        mFilePath = filePath;
        return this;
    }

    public CreatePdf setCallbackListener(PdfCallbackListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 写出 filePath/pdfName.pdf，成功回调文件路径，失败回调原因
     */
    public void create() {
        File file = new File(mFilePath, mPdfName + ".pdf");
        Document document = new Document(mPageSize);
        try (FileOutputStream out = new FileOutputStream(file)) {
            PdfWriter writer = PdfWriter.getInstance(document, out);
            document.open();
            // 内容为空时也输出一页空白页
            writer.setPageEmpty(false);
            Map<String, Object> props = new HashMap<>();
            if (mContentBaseUrl != null) {
                props.put("img_baseurl", mContentBaseUrl);
            }
            // 文泉驿微米黑（fonts-wqy-microhei）同时有中文和拉丁字形，嵌入后中英文都不丢
            if (!FontFactory.isRegistered(CJK_FONT)) {
                FontFactory.registerDirectories();
            }
            props.put("font_factory", new FontProvider() {
                @Override
                public boolean isRegistered(String fontName) {
                    return true;
                }

                @Override
                public Font getFont(String fontName, String encoding, boolean embedded, float size, int style, Color color) {
                    return FontFactory.getFont(CJK_FONT, BaseFont.IDENTITY_H, BaseFont.EMBEDDED, size, style, color);
                }
            });
            for (Element element : HTMLWorker.parseToList(new StringReader(mContent), new StyleSheet(), props)) {
                document.add(element);
            }
            document.close();
        } catch (Exception e) {
            mListener.onFailure(e.toString());
            return;
        }
        mListener.onSuccess(file.getAbsolutePath());
    }

    public interface PdfCallbackListener {

        void onSuccess(String filePath);

        void onFailure(String errorMsg);
    }
}
