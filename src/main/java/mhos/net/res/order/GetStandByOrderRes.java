/*
 * Order-list response whose page of rows reuses the saved standby-number order type, with paging
 * flags, a total count and a notice block.
 */
package mhos.net.res.order;

import java.util.ArrayList;

import mhos.net.res.registered.SaveStandByNumRes;

/**
 * 描述：订单列表
 */
public class GetStandByOrderRes {

    //错误编号
    public int code;
    //错误信息
    public String msg;
    //是否成功
    public boolean succ;
    //数据
    public GetStandByOrderObj obj;

    public static class GetStandByOrderObj {
        //数据
        public ArrayList<SaveStandByNumRes.SaveStandByOrderObj> dataList;
        //当前页码
        public String pageNum;
        //是否显示
        public boolean showFlag;
        //是否最后一页
        public boolean lastPage;
        //总数
        public int amout;
        /**
         * Notice shown with the list: a title and its lines of text.
         */
        public NoticeObj orderNoticeInfo;
    }

    public static class NoticeObj {
        public String title;
        public ArrayList<String> list;
    }

}
