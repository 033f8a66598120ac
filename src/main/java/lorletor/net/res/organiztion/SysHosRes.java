/*
 * Holds one medical institution record that Jackson fills from JSON, with unknown JSON properties
 * skipped rather than failing the parse. Every field is private and is read or replaced only
 * through its getter and setter pair, so callers never touch the fields directly. toString prints
 * all fields in declaration order for logging. The two timestamps are primitive longs, so an
 * absent value reads as 0, while the String fields and the image list stay null when the JSON
 * leaves them out.
 */
package lorletor.net.res.organiztion;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import mroom.net.res.bananer.SysAdSetting;

/**
 * 医疗机构信息返回
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SysHosRes {
	/**
	 * 区域编码
	 */
	private String areaCode;
	/***
	 * 重点专科
	 */
	private String characteristicDept;
	/***
	 * 创建时间
	 */
	private long createTime;
	/***
	 * 创建人主键
	 */
	private String creatorId;
	/**
	 * 创建人类型
	 */
	private String creatorType;
	/**
	 * 医院地址
	 */
	private String hosAddress;
	/***
	 * 医疗机构简介
	 */
	private String hosContent;
	/***
	 * 医疗机构名称
	 */
	private String hosName;
	/**
	 * 电话
	 */
	private String hosPhone;
	/***
	 * 图片
	 */
	private String hosPic;
	/**
	 * 医疗机构简称
	 */
	private String hosShortname;
	/**
	 * 交通信息
	 */
	private String hosTraffic;
	/***
	 * 医院主键
	 */
	private String id;
	/***
	 * 修改人主键
	 */
	private String modifierId;
	/***
	 * 修改人类型
	 */
	private String modifierType;
	/***
	 * 修改时间
	 */
	private long modifyTime;
	/**
	 * 医疗机构图片列表
	 */
	private List<SysAdSetting> hosImageList;

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getCharacteristicDept() {
		return characteristicDept;
	}

	public void setCharacteristicDept(String characteristicDept) {
		this.characteristicDept = characteristicDept;
	}

	/**
	 * Returns 0 rather than null when the JSON carried no creation time, so callers cannot tell a
	 * missing value from a real zero.
	 */
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public String getCreatorType() {
		return creatorType;
	}

	public void setCreatorType(String creatorType) {
		this.creatorType = creatorType;
	}

	public String getHosAddress() {
		return hosAddress;
	}

	public void setHosAddress(String hosAddress) {
		this.hosAddress = hosAddress;
	}

	public String getHosContent() {
		return hosContent;
	}

	public void setHosContent(String hosContent) {
		this.hosContent = hosContent;
	}

	public String getHosName() {
		return hosName;
	}

	public void setHosName(String hosName) {
		this.hosName = hosName;
	}

	public String getHosPhone() {
		return hosPhone;
	}

	public void setHosPhone(String hosPhone) {
		this.hosPhone = hosPhone;
	}

	public String getHosPic() {
		return hosPic;
	}

	public void setHosPic(String hosPic) {
		this.hosPic = hosPic;
	}

	public String getHosShortname() {
		return hosShortname;
	}

	public void setHosShortname(String hosShortname) {
		this.hosShortname = hosShortname;
	}

	public String getHosTraffic() {
		return hosTraffic;
	}

	public void setHosTraffic(String hosTraffic) {
		this.hosTraffic = hosTraffic;
	}

	/**
	 * The key is kept as a String, so callers compare ids with equals rather than numerically.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getModifierId() {
		return modifierId;
	}

	public void setModifierId(String modifierId) {
		this.modifierId = modifierId;
	}

	public String getModifierType() {
		return modifierType;
	}

	public void setModifierType(String modifierType) {
		this.modifierType = modifierType;
	}

	/**
	 * Like createTime, this falls back to 0 when the JSON has no modification time.
	 */
	public long getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	/**
	 * Returns the stored list itself, so a caller that adds or removes entries changes this
	 * object; the result is null when the JSON had no image list.
	 */
	public List<SysAdSetting> getHosImageList() {
		return hosImageList;
	}

	/**
	 * Keeps the reference it is given, so later changes to the caller's list show up here as well.
	 */
	public void setHosImageList(List<SysAdSetting> hosImageList) {
		this.hosImageList = hosImageList;
	}

	/**
	 * String fields are wrapped in single quotes and the two longs are not, so a null String
	 * prints as 'null' while an unset time prints as 0.
	 */
	@Override
	public String toString() {
		return "SysHosRes{" +
				"areaCode='" + areaCode + '\'' +
				", characteristicDept='" + characteristicDept + '\'' +
				", createTime=" + createTime +
				", creatorId='" + creatorId + '\'' +
				", creatorType='" + creatorType + '\'' +
				", hosAddress='" + hosAddress + '\'' +
				", hosContent='" + hosContent + '\'' +
				", hosName='" + hosName + '\'' +
				", hosPhone='" + hosPhone + '\'' +
				", hosPic='" + hosPic + '\'' +
				", hosShortname='" + hosShortname + '\'' +
				", hosTraffic='" + hosTraffic + '\'' +
				", id='" + id + '\'' +
				", modifierId='" + modifierId + '\'' +
				", modifierType='" + modifierType + '\'' +
				", modifyTime=" + modifyTime +
				", hosImageList=" + hosImageList +
				'}';
	}
}
