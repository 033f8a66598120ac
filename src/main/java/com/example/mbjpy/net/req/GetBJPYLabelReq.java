/*
 * Label request that carries a user id, a single subject id and a list of subject ids.
 */
package com.example.mbjpy.net.req;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/**
 * 获取标签的请求实体类
 */
public class GetBJPYLabelReq extends MBaseReq {
    public String loginUserId;
    public String subjectId;
    public ArrayList<String> subjectIdList;
}
