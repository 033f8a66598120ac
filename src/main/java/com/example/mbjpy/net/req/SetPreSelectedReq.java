/*
 * Request that carries prescription ids and one boolean that selects them (true) or deselects them
 * (false).
 */
package com.example.mbjpy.net.req;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

public class SetPreSelectedReq extends MBaseReq {
    //用户id
    public String loginUserId;
    //处方id	逗号分隔
    public ArrayList<String> idsList;
    //选择状态	true选中，false取消
    public boolean selected;
}
