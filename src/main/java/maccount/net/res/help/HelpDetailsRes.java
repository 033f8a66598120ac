package maccount.net.res.help;

import java.io.Serializable;

/**
 * 帮助详情：newsType 为 URL 时 sourceUrl 是页面地址，否则 content 是 html
 */
public class HelpDetailsRes implements Serializable {
    public String id;
    public String title;
    public String newsType;
    public String sourceUrl;
    public String content;
}
