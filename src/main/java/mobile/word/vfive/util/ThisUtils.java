package mobile.word.vfive.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobile.word.vfive.entity.LanguageModel;

/**
 * Language lists filled lazily on first use and shared across the app as static mutable lists.
 */
public class ThisUtils {

    /**
     * The lists are filled without synchronization, so concurrent first calls may add entries
     * twice.
     */
    private static final ArrayList<LanguageModel> model1 = new ArrayList<>();
    private static final ArrayList<LanguageModel> model2 = new ArrayList<>();
    private static final ArrayList<LanguageModel> model3 = new ArrayList<>();
    private static final ArrayList<LanguageModel> model4 = new ArrayList<>();

    /**
     * The source list: auto detection first, then every entry of getModel2, 29 items in all.
     */
    public static ArrayList<LanguageModel> getModel1() {
        if (model1.isEmpty()) {
            model1.add(new LanguageModel("自动检测", "auto"));
            // Reuses the list from getModel2, so the source and target orders always match after
            // the auto entry.
            model1.addAll(getModel2());
        }
        return model1;
    }

    /**
     * The target list, with auto left out because a target language must be explicit; codes are
     * passed on as they are, for example cht or wyw.
     */
    public static ArrayList<LanguageModel> getModel2() {
        if (model2.isEmpty()) {
            model2.add(new LanguageModel("中文", "zh"));
            model2.add(new LanguageModel("繁体中文", "cht"));
            model2.add(new LanguageModel("粤语", "yue"));
            model2.add(new LanguageModel("文言文", "wyw"));
            model2.add(new LanguageModel("英语", "en"));
            model2.add(new LanguageModel("日语", "jp"));
            model2.add(new LanguageModel("韩语", "kor"));
            model2.add(new LanguageModel("法语", "fra"));
            model2.add(new LanguageModel("西班牙语", "spa"));
            model2.add(new LanguageModel("泰语", "th"));
            model2.add(new LanguageModel("阿拉伯语", "ara"));
            model2.add(new LanguageModel("俄语", "ru"));
            model2.add(new LanguageModel("葡萄牙语", "pt"));
            model2.add(new LanguageModel("德语", "de"));
            model2.add(new LanguageModel("意大利语", "it"));
            model2.add(new LanguageModel("希腊语", "el"));
            model2.add(new LanguageModel("荷兰语", "nl"));
            model2.add(new LanguageModel("波兰语", "pl"));
            model2.add(new LanguageModel("保加利亚语", "bul"));
            model2.add(new LanguageModel("爱沙尼亚语", "est"));
            model2.add(new LanguageModel("丹麦语", "dan"));
            model2.add(new LanguageModel("芬兰语", "fin"));
            model2.add(new LanguageModel("捷克语", "cs"));
            model2.add(new LanguageModel("罗马尼亚语", "rom"));
            model2.add(new LanguageModel("斯洛文尼亚语", "slo"));
            model2.add(new LanguageModel("瑞典语", "swe"));
            model2.add(new LanguageModel("匈牙利语", "hu"));
            model2.add(new LanguageModel("越南语", "vie"));
        }
        return model2;
    }

    /**
     * The second source list: auto first, then the 20 languages of getModel4, 21 items in all.
     */
    public static ArrayList<LanguageModel> getModel3() {
        if (model3.isEmpty()) {
            model3.add(new LanguageModel("自动检测", "auto"));
            model3.addAll(getModel4());
        }
        return model3;
    }

    /**
     * A smaller target list than getModel2; it also holds codes that list lacks, such as may, id
     * and tr.
     */
    public static ArrayList<LanguageModel> getModel4() {
        if (model4.isEmpty()) {
            model4.add(new LanguageModel("中文", "zh"));
            model4.add(new LanguageModel("英语", "en"));
            model4.add(new LanguageModel("日语", "jp"));
            model4.add(new LanguageModel("韩语", "kor"));
            model4.add(new LanguageModel("法语", "fra"));
            model4.add(new LanguageModel("西班牙语", "spa"));
            model4.add(new LanguageModel("俄语", "ru"));
            model4.add(new LanguageModel("葡萄牙语", "pt"));
            model4.add(new LanguageModel("德语", "de"));
            model4.add(new LanguageModel("意大利语", "it"));
            model4.add(new LanguageModel("丹麦语", "dan"));
            model4.add(new LanguageModel("荷兰语", "nl"));
            model4.add(new LanguageModel("马来语", "may"));
            model4.add(new LanguageModel("瑞典语", "swe"));
            model4.add(new LanguageModel("印尼语", "id"));
            model4.add(new LanguageModel("波兰语", "pl"));
            model4.add(new LanguageModel("罗马尼亚语", "rom"));
            model4.add(new LanguageModel("土耳其语", "tr"));
            model4.add(new LanguageModel("希腊语", "el"));
            model4.add(new LanguageModel("匈牙利语", "hu"));
        }
        return model4;
    }

    /**
     * For example, the first of March 2024 comes out as 2024年03月01日, with zero-padded month and
     * day.
     */
    public static String getCurrDateStr() {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        final Calendar calendar = Calendar.getInstance();
        final Date currDate = calendar.getTime();
        return simpleDateFormat.format(currDate);
    }
}
