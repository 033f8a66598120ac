/*
 * News or health-education item from the server. Its two helpers format the creation date as
 * yyyy/MM/dd for list display.
 */
package dranodor.net.res.home;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.date.DateUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * 卫教：
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocNews implements Serializable {

    public String id;
    public String title;//标题
    public String content;//内容
    public String authorName;//作者姓名
    public String sourceName;//来源名称
    public String sourceUrl;//来源url
    public String titleCoverImg;//标题(列表)封面
    public String newsType;//类型(NEWS咨讯,HEALTH_INFO卫教)
    public String tagName;//标签(字符串格式,分割
    /**
     * An int, so it is 0 when the key is absent.
     */
    public int viewCount;//浏览次数
    public String likesCount;//点赞数
    public String isLikes;//是否点赞(登录情况下查询)
    public String top;//是否置顶(DEFAULT:普通级别1:一级置顶2:二级置顶3:三级置顶)
    public String showIndex;//显示顺序
    public boolean enabled;//状态
    public Date createTime;//创建时间
    public Date modifyTime;//修改时间


    /**
     * Reads authorName, not sourceName. It returns the author and the date separated by three
     * spaces, or just the date when authorName is empty.
     */
    public String getSourceName() {
        String createDate = DateUtil.formatDate(createTime,"yyyy/MM/dd");
        if (TextUtils.isEmpty(authorName)) return createDate;
        return authorName+ "   "+createDate;

    }

    /**
     * Appends four spaces, the 阅读: label and the view count to the formatted date.
     */
    public String getDateAndReadCount() {
        return DateUtil.formatDate(createTime,"yyyy/MM/dd") + "    阅读:"+viewCount;
    }
}
