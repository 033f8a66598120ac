/*
 * Request body carrying patient, phone and image-captcha fields, with a switch that blanks the
 * token.
 */
package modulebase.net.req.code;

import com.fasterxml.jackson.annotation.JsonIgnore;

import modulebase.net.req.MBaseReq;

public class CodeRestReq extends MBaseReq {
    /**
     * Hides the inherited service field; MBaseReq.setService writes the superclass field, not this
     * one.
     */
    public  String service = "";
    public  String commpatId;//就诊人id
    public  String commpatIdcard;//身份证号
    public  String mobile;//手机号
    public  String cid;//图片验证码id
    public  String captcha;//图片验证码内容
    @JsonIgnore
    public boolean isTokenNull;

    /**
     * While isTokenNull is set, any token passed in is stored as null; the flag itself is excluded
     * from JSON.
     */
    @Override
    public void setToken(String token) {
        super.setToken(isTokenNull ? null : token);
    }
}
