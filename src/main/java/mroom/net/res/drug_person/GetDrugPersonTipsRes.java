/*
 * Plain response with code, msg and the tip string in obj.
 */
package mroom.net.res.drug_person;

/**
 * 代开药提示语，obj 为提示文字
 */
public class GetDrugPersonTipsRes {
    public int code;
    public String msg;
    public String obj;
}
