package com.elvitec.pat.mhealthcare.ui.bean;

/**
 * 血糖记录改了标记后发出，血糖页收到后重新加载
 */
public class MyRefreshBean {
}
