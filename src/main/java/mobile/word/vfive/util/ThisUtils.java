/*
 * Builds and caches the language lists offered for translation, each entry pairing a Chinese
 * display name with a short language code, and adds a helper that formats today's date. Each list
 * is a static ArrayList, filled on the first call that finds it empty and then returned as that
 * same shared instance, so every later caller sees any change a caller makes to it. Each source
 * list puts an auto-detect entry in front of its matching target list, and the source getter fills
 * that target list first if needed.
 */
package mobile.word.vfive.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobile.word.vfive.entity.LanguageModel;

public class ThisUtils {

    /**
     * Shared caches for the four getters. They start empty at class load and last for the whole
     * process.
     */
    private static final ArrayList<LanguageModel> textSourceLanguages = new ArrayList<>();
    private static final ArrayList<LanguageModel> textTargetLanguages = new ArrayList<>();
    private static final ArrayList<LanguageModel> pictureSourceLanguages = new ArrayList<>();
    private static final ArrayList<LanguageModel> pictureTargetLanguages = new ArrayList<>();

    /**
     * The source list: auto detection first, then every entry of getTextTargetLanguages, 29 items
     * in all.
     */
    public static ArrayList<LanguageModel> getTextSourceLanguages() {
        if (textSourceLanguages.isEmpty()) {
            // auto has no counterpart in the target list, so detection is offered only on the
            // source side.
            textSourceLanguages.add(new LanguageModel("自动检测", "auto"));
            // Reuses the list from getTextTargetLanguages, so the source and target orders always
            // match after the auto entry.
            textSourceLanguages.addAll(getTextTargetLanguages());
        }
        return textSourceLanguages;
    }

    public static ArrayList<LanguageModel> getTextTargetLanguages() {
        // The fixed insertion order sets each language's position, with zh at index 0. Codes mix
        // two- and three-letter forms, such as en and kor, and are kept exactly as written.
        // Emptiness is the only guard, so if a caller clears the returned list, the next call
        // refills it.
        if (textTargetLanguages.isEmpty()) {
            textTargetLanguages.add(new LanguageModel("中文", "zh"));
            textTargetLanguages.add(new LanguageModel("繁体中文", "cht"));
            textTargetLanguages.add(new LanguageModel("粤语", "yue"));
            textTargetLanguages.add(new LanguageModel("文言文", "wyw"));
            textTargetLanguages.add(new LanguageModel("英语", "en"));
            textTargetLanguages.add(new LanguageModel("日语", "jp"));
            textTargetLanguages.add(new LanguageModel("韩语", "kor"));
            textTargetLanguages.add(new LanguageModel("法语", "fra"));
            textTargetLanguages.add(new LanguageModel("西班牙语", "spa"));
            textTargetLanguages.add(new LanguageModel("泰语", "th"));
            textTargetLanguages.add(new LanguageModel("阿拉伯语", "ara"));
            textTargetLanguages.add(new LanguageModel("俄语", "ru"));
            textTargetLanguages.add(new LanguageModel("葡萄牙语", "pt"));
            textTargetLanguages.add(new LanguageModel("德语", "de"));
            textTargetLanguages.add(new LanguageModel("意大利语", "it"));
            textTargetLanguages.add(new LanguageModel("希腊语", "el"));
            textTargetLanguages.add(new LanguageModel("荷兰语", "nl"));
            textTargetLanguages.add(new LanguageModel("波兰语", "pl"));
            textTargetLanguages.add(new LanguageModel("保加利亚语", "bul"));
            textTargetLanguages.add(new LanguageModel("爱沙尼亚语", "est"));
            textTargetLanguages.add(new LanguageModel("丹麦语", "dan"));
            textTargetLanguages.add(new LanguageModel("芬兰语", "fin"));
            textTargetLanguages.add(new LanguageModel("捷克语", "cs"));
            textTargetLanguages.add(new LanguageModel("罗马尼亚语", "rom"));
            textTargetLanguages.add(new LanguageModel("斯洛文尼亚语", "slo"));
            textTargetLanguages.add(new LanguageModel("瑞典语", "swe"));
            textTargetLanguages.add(new LanguageModel("匈牙利语", "hu"));
            textTargetLanguages.add(new LanguageModel("越南语", "vie"));
        }
        return textTargetLanguages;
    }

    /**
     * The second source list: auto first, then the 20 languages of getPictureTargetLanguages, 21
     * items in all.
     */
    public static ArrayList<LanguageModel> getPictureSourceLanguages() {
        // Index i in the target list becomes i + 1 here. For example, en is index 1 in the target
        // list and index 2 in this one.
        if (pictureSourceLanguages.isEmpty()) {
            pictureSourceLanguages.add(new LanguageModel("自动检测", "auto"));
            pictureSourceLanguages.addAll(getPictureTargetLanguages());
        }
        return pictureSourceLanguages;
    }

    /**
     * A smaller target list than getTextTargetLanguages; it also holds codes that list lacks, such
     * as may, id and tr.
     */
    public static ArrayList<LanguageModel> getPictureTargetLanguages() {
        // en is at index 1 here but at index 4 in getTextTargetLanguages, so an index chosen in
        // one list cannot be reused in the other.
        if (pictureTargetLanguages.isEmpty()) {
            pictureTargetLanguages.add(new LanguageModel("中文", "zh"));
            pictureTargetLanguages.add(new LanguageModel("英语", "en"));
            pictureTargetLanguages.add(new LanguageModel("日语", "jp"));
            pictureTargetLanguages.add(new LanguageModel("韩语", "kor"));
            pictureTargetLanguages.add(new LanguageModel("法语", "fra"));
            pictureTargetLanguages.add(new LanguageModel("西班牙语", "spa"));
            pictureTargetLanguages.add(new LanguageModel("俄语", "ru"));
            pictureTargetLanguages.add(new LanguageModel("葡萄牙语", "pt"));
            pictureTargetLanguages.add(new LanguageModel("德语", "de"));
            pictureTargetLanguages.add(new LanguageModel("意大利语", "it"));
            pictureTargetLanguages.add(new LanguageModel("丹麦语", "dan"));
            pictureTargetLanguages.add(new LanguageModel("荷兰语", "nl"));
            pictureTargetLanguages.add(new LanguageModel("马来语", "may"));
            pictureTargetLanguages.add(new LanguageModel("瑞典语", "swe"));
            pictureTargetLanguages.add(new LanguageModel("印尼语", "id"));
            pictureTargetLanguages.add(new LanguageModel("波兰语", "pl"));
            pictureTargetLanguages.add(new LanguageModel("罗马尼亚语", "rom"));
            pictureTargetLanguages.add(new LanguageModel("土耳其语", "tr"));
            pictureTargetLanguages.add(new LanguageModel("希腊语", "el"));
            pictureTargetLanguages.add(new LanguageModel("匈牙利语", "hu"));
        }
        return pictureTargetLanguages;
    }

    /**
     * Formats the device's current local time as year, month and day with Chinese unit characters.
     * MM and dd pad to two digits, so month 3 appears as 03. A new formatter is created on each
     * call.
     */
    public static String getCurrDateStr() {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        final Calendar calendar = Calendar.getInstance();
        final Date currDate = calendar.getTime();
        return simpleDateFormat.format(currDate);
    }
}
