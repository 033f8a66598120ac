/*
 * Response with a code, a message and a list of conclusion types reused from BloodSugarRes.
 */
package com.elvitec.pat.mhealthcare.net.res;

import java.util.ArrayList;

/**
 * 血糖标记类型列表，以及保存标记的结果
 */
public class BloodSugarMarkRes {
    public int code;
    public String msg;
    public ArrayList<BloodSugarRes.SugarConclution> list;
}
