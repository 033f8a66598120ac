/*
 * Home entry card with a title, a short text and a picture address.
 */
package dranodor.net.res.home;

import java.io.Serializable;

/**
 * 首页活动入口（体检、内镜）
 */
public class DocAction implements Serializable {
    public String title;
    public String synopsis;
    public String picUrl;
}
