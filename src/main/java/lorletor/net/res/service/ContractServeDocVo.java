/*
 * Holds one service package that a doctor offers, filled from JSON and Serializable, so it can be
 * passed as a whole object. The getters build its count, yearly price and period text, with
 * getCount relying on getTime for the period suffix.
 */
package lorletor.net.res.service;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import lorletor.ui.util.PriceFormatter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContractServeDocVo implements Serializable {

	public String creatorId;
	public String creatorType;
	public String modifierId;
	public String modifierType;

	public String id;
	public String serveType;
	public String serveNature;
	public String serveTemplateId;
	public String serveSynopsis;
	public String serveDetails;
	public String serveName;
	public String serveTime;
	public String serveWay;
	public String docId;
	public String hosId;
	public int serveNumber;
	public int serveUnitPrice;
	public boolean selfUse;
	public int serveTotalNumber;
	public int serveTotalPrice;
	public long createTime;
	public long modifyTime;

	/**
	 * Unlimited when serveTotalNumber is -1 or serveTime is empty. Otherwise, serveNumber 4 with
	 * serveTime "MONTH" gives "4次/月".
	 */
	public String getCount(){
		return serveTotalNumber == -1 || TextUtils.isEmpty(serveTime) ?
				"不限次数" : serveNumber + "次" + getTime();
	}

	public String getPrice(){
		// A price of 0 shows as free. Otherwise the amount goes through PriceFormatter.
		return serveTotalPrice == 0 ? "免费" : "¥" + PriceFormatter.format(serveTotalPrice) + "/年";
	}

	/**
	 * Any serveTime other than MONTH or YEAR yields just "/". serveTime must be non-null; getCount
	 * only calls this after ruling out an empty serveTime.
	 */
	public String getTime(){
		String str = "";
		str += serveTime.equals("MONTH") ? "月" : "";
		str += serveTime.equals("YEAR") ? "年" : "";
		return "/" + str;
	}

	/**
	 * Putting the constant first makes a null serveNature return false.
	 */
	public boolean isExtend(){
		if("EXTEND".equals(serveNature)){
			return true;
		}
		return false;
	}

}
