/*
 * Holds one ad setting that Jackson deserializes, skipping unknown JSON fields because of the
 * class annotation. Link details are nested by platform: InnerInfo holds separate iOS and Android
 * InnerInfo2 entries, and each entry has a url, an include-parameters flag and a keyword
 * parameter.
 */
package information.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SysAdSetting implements Serializable {

    public String adName;
    public String clientType;
    public String userType;
    public String adLayout;
    public String clickLayout;
    public String adUrl;
    public String clickVal;
    public String clickType;
    public Integer showIndex;

    public InnerInfo innerUrlResultEntity;

    public static class InnerInfo{
        public InnerInfo2 iosInfo;
        public InnerInfo2 androidInfo;
    }

    public static class InnerInfo2{
        public String url;
        public boolean includeParam;
        public InnerInfoParam params;
    }

    public static class InnerInfoParam {
        public String keyword;
    }
}
