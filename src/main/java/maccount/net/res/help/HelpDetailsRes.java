package maccount.net.res.help;

import modulebase.net.res.code.SysNews;

/**
 * 帮助详情，与系统资讯同样的字段：newsType 为 URL 时 sourceUrl 是页面地址，否则 content 是 html
 */
public class HelpDetailsRes extends SysNews {
    public String tagName;//标签
    public java.util.Date createTime;//发布时间
    public String viewCount;//阅读数
    public String titleCoverImg;//封面图
}
