package modulebase.net.manager;

/**
 * 接口地址。启动时读取系统属性 "api.base.url"，没有时用本机 127.0.0.1:8080（后台替身的默认端口）。
 * 所有请求都 POST JSON 到这一个地址，由请求体里的 service 区分业务。
 */
public class ApiConfig {

    public static final String DEFAULT_URL = "http://127.0.0.1:8080/";

    public static String baseUrl;
    /**
     * 与 baseUrl 相同，部分请求用这个名字
     */
    public static String BASE_URL;
    /**
     * RetrofitManager 的默认地址，与 baseUrl 相同
     */
    public static String defaultConfig;
    /**
     * 银行页面的接口地址，系统属性 "api.bank.url"，默认同 baseUrl
     */
    public static String bankUrl;
    /**
     * 智能导诊（外部问诊接口）的地址，系统属性 "api.guidance.url"，默认是该接口的地址；测试指向本机替身
     */
    public static String guidanceUrl = System.getProperty("api.guidance.url", "https://fz.baidu.com/diagnosis/api/v1.0/query/");

    static {
        RetrofitManager.usePlatformMainThread();
        setBaseUrl(System.getProperty("api.base.url", DEFAULT_URL));
    }

    /**
     * 改接口地址（测试指向本机替身的端口时用）。地址补齐结尾的 "/"。
     */
    public static synchronized void setBaseUrl(String url) {
        if (url == null || url.length() == 0) {
            url = DEFAULT_URL;
        }
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        baseUrl = url;
        BASE_URL = url;
        defaultConfig = url;
        bankUrl = System.getProperty("api.bank.url", url);
        ApiUrls.baseUrl = url;
        RetrofitManager.clear();
    }
}
