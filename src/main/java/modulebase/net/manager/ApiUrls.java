package modulebase.net.manager;

import android.text.TextUtils;

import com.retrofits.net.common.RequestConfig;

import modulebase.common.utils.PrefUtil;

/**
 * 登录令牌、运行环境和 H5 页面地址。new ApiUrls() 也是 OkHttp 客户端的设置（RequestConfig）。
 */
public class ApiUrls implements RequestConfig {

    /**
     * H5 页面的根地址，与接口地址相同（ApiConfig.setBaseUrl 时一起改）
     */
    public static String baseUrl = ApiConfig.baseUrl;

    private static String token;

    /**
     * 令牌，存在 PrefUtil.KEY_TOKEN（别处直接清掉它也算退出）；没有应用上下文时只在内存里
     */
    public static String getToken() {
        String value;
        try {
            value = PrefUtil.get(PrefUtil.KEY_TOKEN);
        } catch (RuntimeException e) {
            value = token;
        }
        return TextUtils.isEmpty(value) ? null : value;
    }

    /**
     * 保存令牌；退出登录时传 null
     */
    public static void setToken(String value) {
        token = value == null ? "" : value;
        try {
            PrefUtil.put(PrefUtil.KEY_TOKEN, token);
        } catch (RuntimeException e) {
            // 没有应用上下文时只存在内存里
        }
    }

    /**
     * 运行环境：1 正式，0 测试（系统属性 "api.env"，默认 1），用来选 IM 的 appId
     */
    public static int getEnvironment() {
        return "0".equals(System.getProperty("api.env", "1")) ? 0 : 1;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * App 分享页
     */
    public static String getShareUrl() {
        return baseUrl + "share/app";
    }

    /**
     * 资讯分享页
     */
    public static String getShareUrl(String contentId, String type) {
        return baseUrl + "share/news?id=" + contentId + "&type=" + type;
    }

    /**
     * 医院介绍页
     */
    public static String getHospitalUrl() {
        return baseUrl + "hospital/index";
    }

    @Override
    public String getUrl() {
        return ApiConfig.baseUrl;
    }

    @Override
    public boolean isSslEnabled() {
        return ApiConfig.baseUrl.startsWith("https");
    }

    @Override
    public String getCertificates() {
        return null;
    }

    @Override
    public String getCertificatePassword() {
        return null;
    }
}
