package com.elvitec.pat.mhealthcare.ui.bean;

/**
 * 设备绑定、解绑后发出，我的设备页收到后重新加载
 */
public class DeviceBean {
}
