/*
 * Picture translation result held in public fields with no accessors. Check error_code before
 * reading data, whose pasteImg holds Base64 image text.
 */
package mobile.word.vfive.entity;

/**
 * 图片翻译结果
 */
public class PictureTranslateModel {

    /**
     * 0 为成功，其他为错误码，原因见 error_msg
     */
    public int error_code;
    public String error_msg;
    public Data data;

    public static class Data {
        /**
         * pasteImg : 译文贴回原图后的图片（Base64）
         */

        public String pasteImg;

    }
}
