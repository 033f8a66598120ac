/*
 * Response model for orders that can be invoiced. The orders sit directly in list with no paging
 * wrapper, and each GetOrderInvoiceListObj is Serializable.
 */
package com.elvitec.pat.msupportworker.net.res;

import java.io.Serializable;
import java.util.ArrayList;

public class GetOrderInvoiceListRes {
	public int code;
	public String msg;
	public boolean succ;

	public ArrayList<GetOrderInvoiceListObj> list;

	public static class GetOrderInvoiceListObj implements Serializable {

		public String groupCode; //大订单
		public String id;
		public String serviceName;
		public String status;
		public String statusDesc;
		public String type;
		public String serviceTime;  // 	服务时长
		public String serviceMonth;  //   开单月份
		/**
		 * balanceInvoiceDay is a double, so fractional days are kept.
		 */
		public double balanceInvoiceDay;  //   剩余可开天数
		/**
		 * actualPayable, refundAmount and balanceInvoiceAmount are ints and cannot hold fractional
		 * amounts.
		 */
		public int actualPayable; //  应付款
		public int refundAmount; //   退款费用
		public int balanceInvoiceAmount; //   可开票金额
		/**
		 * selected starts false on each new object.
		 */
		public boolean selected;


		public String patientId; // 患者Id
		public String name;  // 用户名称
		public String idNumber;   // 身份证号
		public String phone;   // 联系电话
		public String orderNumber;   // 订单编号
		public String completeTime;   // 签约日期/入组日期
		public String updateSinglePrice;   // 修改金额
		public String serviceEndTime;   // 结束时间
		public String createTime;   // 开单时间
	}
}
