/*
 * Response for the 普惠保 check: a code and message, plus an object that holds the feature switch,
 * icon, cover dates, popup title, ad image and checkbox switch. The object also carries a list of
 * popup items, each with a type, title and content.
 */
package modulebase.net.res.check;

import java.util.ArrayList;

public class CheckPHBRes {
    public int code;
    public String msg;
    public CheckPHBObj obj;

    public static class CheckPHBObj {
        public boolean puHuiBaoSwitch;//普惠保险开关(true:开启;false:关闭)
        public String iconName;//icon名称（例如：签平台保险）
        public String iconUrl;//icon图片地址
        public String startDate;//起保时间
        public String endDate;//结保时间
        public String popTitle;//弹框标题
        public String popAdUrl;//弹框广告图
        public boolean popFlag;//弹框勾选开关(true:开启;false:关闭)
        public ArrayList<CheckPHBContent> popItemList;//选项内容

        public String iconLink;
    }

    public static class CheckPHBContent {
        public String type;
        public String title;
        public String content;
    }
}
