package modulebase.net.res.code;

import java.io.Serializable;

/**
 * 系统资讯：newsType 为 URL 时 sourceUrl 是页面地址，否则 content 是 html
 */
public class SysNews implements Serializable {
    public String id;
    public String title;
    public String newsType;
    public String sourceUrl;
    public String content;
}
