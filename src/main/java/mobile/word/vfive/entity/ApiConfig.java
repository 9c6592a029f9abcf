package mobile.word.vfive.entity;

/**
 * 接口配置
 */
public class ApiConfig {
    //基础域名
    public static final String baseUrl = "http://203.0.113.10/m/";
    //获取政策协议
    public static final String getPolicy = "api/getPolicy";
    //根据key获取配置列表
    public static final String queryConfigByKey = "api/queryConfigByKey";
}
