/*
 * Reply for one page of orders, each one a DrugSubmitOrderDetails.
 */
package com.example.mdrugs.net.res;

import java.util.ArrayList;

/**
 * 药品订单列表（分页）
 */
public class DrugGetOrderListRes extends DrugRes<DrugGetOrderListRes.OrderList> {
    public static class OrderList {
        private int totalNumber;
        public int getTotalNumber() {
            return totalNumber;
        }
        /**
         * lastPage marks the final page. totalNumber is a separate total, not the size of
         * orderList.
         */
        private boolean lastPage;
        public boolean isLastPage() {
            return lastPage;
        }
        private ArrayList<DrugSubmitOrderRes.DrugSubmitOrderDetails> orderList;
        public ArrayList<DrugSubmitOrderRes.DrugSubmitOrderDetails> getOrderList() {
            return orderList;
        }
    }

}
