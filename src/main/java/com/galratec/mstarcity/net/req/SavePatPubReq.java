/*
 * Request bean extending MBaseReq. pageSize defaults to "20", and detailList holds
 * PatPublishSaveObj items taken from the UI event package.
 */
package com.galratec.mstarcity.net.req;

import com.galratec.mstarcity.ui.event.PatPublishSaveObj;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

public class SavePatPubReq extends MBaseReq {
    public String loginUserId;
    public String experienceId;
    public String pageNum;
    public String pageSize="20";
    public String title;
    public String subTitle;
    public String status;
    public String brief;
    public ArrayList<PatPublishSaveObj> detailList;

}
