/*
 * Holds a business card recognition result and turns it into readable text. Each field of
 * WordsResultModel is a list, so one card can carry several values of the same kind. showContent
 * walks the fields in a fixed order and hands each list with its Chinese label to append, which
 * writes one line per non-empty field into a shared StringBuilder.
 */
package mobile.word.vfive.entity;

import java.util.List;

/**
 * 名片识别结果
 */
public class BusinessCardModel {


    /**
     * showContent reads this ten times without a null check, so it must be set before that call.
     */
    private WordsResultModel words_result;

    public WordsResultModel getWords_result() {
        return words_result;
    }

    public void setWords_result(WordsResultModel words_result) {
        this.words_result = words_result;
    }

    /**
     * Field names stay upper case because the getters and setters mirror them one to one; append
     * treats a null list as an absent field.
     */
    public static class WordsResultModel {
        /**
         * 邮编
         */
        private List<String> PC;
        /**
         * 电话
         */
        private List<String> TEL;
        /**
         * 称谓（职位）
         */
        private List<String> TITLE;
        /**
         * 邮箱
         */
        private List<String> EMAIL;
        /**
         * 传真
         */
        private List<String> FAX;
        /**
         * 网址
         */
        private List<String> URL;
        /**
         * 地址
         */
        private List<String> ADDR;
        /**
         * 公司
         */
        private List<String> COMPANY;
        /**
         * 手机号码
         */
        private List<String> MOBILE;
        /**
         * 姓名
         */
        private List<String> NAME;

        public List<String> getPC() {
            return PC;
        }

        public void setPC(List<String> PC) {
            this.PC = PC;
        }

        public List<String> getTEL() {
            return TEL;
        }

        public void setTEL(List<String> TEL) {
            this.TEL = TEL;
        }

        public List<String> getTITLE() {
            return TITLE;
        }

        public void setTITLE(List<String> TITLE) {
            this.TITLE = TITLE;
        }

        public List<String> getEMAIL() {
            return EMAIL;
        }

        public void setEMAIL(List<String> EMAIL) {
            this.EMAIL = EMAIL;
        }

        public List<String> getFAX() {
            return FAX;
        }

        public void setFAX(List<String> FAX) {
            this.FAX = FAX;
        }

        public List<String> getURL() {
            return URL;
        }

        public void setURL(List<String> URL) {
            this.URL = URL;
        }

        public List<String> getADDR() {
            return ADDR;
        }

        public void setADDR(List<String> ADDR) {
            this.ADDR = ADDR;
        }

        public List<String> getCOMPANY() {
            return COMPANY;
        }

        public void setCOMPANY(List<String> COMPANY) {
            this.COMPANY = COMPANY;
        }

        public List<String> getMOBILE() {
            return MOBILE;
        }

        public void setMOBILE(List<String> MOBILE) {
            this.MOBILE = MOBILE;
        }

        public List<String> getNAME() {
            return NAME;
        }

        public void setNAME(List<String> NAME) {
            this.NAME = NAME;
        }
    }

    /**
     * Output order is name, title, company, mobile, telephone, email, address, postcode, URL, fax,
     * whatever the field order above; for example NAME ["A"] and TEL ["010","020"] with all else
     * empty gives "姓名：A\n电话：010，020\n".
     */
    public String showContent() {
        StringBuilder stringBuilder = new StringBuilder();

        append(getWords_result().getNAME(), "姓名：", stringBuilder);
        append(getWords_result().getTITLE(), "职位：", stringBuilder);
        append(getWords_result().getCOMPANY(), "公司：", stringBuilder);
        append(getWords_result().getMOBILE(), "手机：", stringBuilder);
        append(getWords_result().getTEL(), "电话：", stringBuilder);
        append(getWords_result().getEMAIL(), "邮箱：", stringBuilder);
        append(getWords_result().getADDR(), "地址：", stringBuilder);
        append(getWords_result().getPC(), "邮编：", stringBuilder);
        append(getWords_result().getURL(), "网址：", stringBuilder);
        append(getWords_result().getFAX(), "传真：", stringBuilder);

        return stringBuilder.toString();
    }

    /**
     * Skips a null or empty list entirely, so no bare label is printed; otherwise it writes the
     * label, the values joined by a full-width comma, and a newline.
     */
    private void append(List<String> list, String title, StringBuilder stringBuilder) {
        if (list != null && list.size() > 0) {
            stringBuilder.append(title);
            for (int i = 0; i < list.size(); i++) {
                stringBuilder.append(list.get(i));
                // The last value gets no separator, so a single value prints as label plus value
                // with no trailing comma.
                if (i != list.size() - 1) {
                    stringBuilder.append("，");
                }
            }
            stringBuilder.append("\n");
        }
    }
}
