/*
 * One page of registration orders: dataList holds the RegisterRes rows, pageNum and lastPage drive
 * paging, and amout holds the total.
 */
package mhos.net.res.register_new;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderListRes implements Serializable{

    /**
     * 订单总数
     */
    public int amout;
    /**
     * res
     */
    public ArrayList<RegisterRes> dataList;
    /** 是否加载全部数据*/
    public boolean lastPage;
    /** 分页*/
    public int pageNum;

}
