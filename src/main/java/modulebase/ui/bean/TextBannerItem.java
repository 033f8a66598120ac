/*
 * One entry of a text banner, with a tag and a title.
 */
package modulebase.ui.bean;

/**
 * 文字轮播的一条：标签 + 标题
 */
public class TextBannerItem {
    public String tag;
    public String title;
}
