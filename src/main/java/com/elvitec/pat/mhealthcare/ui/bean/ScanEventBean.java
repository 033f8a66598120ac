/*
 * Event object carrying a scanned device code in its result field.
 */
package com.elvitec.pat.mhealthcare.ui.bean;

/**
 * 扫到设备码后发出，绑定设备页把它填进设备号
 */
public class ScanEventBean {
    public String result;
}
