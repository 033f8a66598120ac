package information.net.res;

import java.io.Serializable;

/**
 * 一条资讯：newsType 为 URL 时 content 是外链地址，否则是 html 正文
 */
public class InformationIntroRes implements Serializable {
    public String id;
    public String title;
    public String content;
    public String newsType;
    public String createTime;
    public String sourceName;
    public String titleCoverImg;
}
