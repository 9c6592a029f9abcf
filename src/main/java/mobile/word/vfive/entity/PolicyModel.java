/*
 * Holds a policy response: a status code compared with the constants below, a message, and the
 * agreement text in obj.privContent.
 */
package mobile.word.vfive.entity;

/**
 * 政策协议
 */
public class PolicyModel {

    public int code;
    public String msg;
    public Obj obj;
    public static final int SUCCESSCODE = 200;//成功
    public static final int USEREXISTCODE = 1;//用户存在
    public static final int ERRORCODE = 0;//不能入网

    public static class Obj {
        /**
         * privContent : 服务协议内容
         */

        public String privContent;

    }
}
