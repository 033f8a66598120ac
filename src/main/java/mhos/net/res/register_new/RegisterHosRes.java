/*
 * Holds one hospital entry as six public String fields, keeping hosId and hisHosId as separate
 * ids. Properties not declared here are ignored when Jackson maps it.
 */
package mhos.net.res.register_new;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterHosRes implements Serializable{

    /**
     * 医院地址
     */
    public String hosAddress;

    /**
     * 第三方HIS系统医院Id
     */
    public String hisHosId;

    /**
     * 医院商户号
     */
    public String hosId;

    /**
     * 医院等级
     */
    public String hosLevelName;

    /**
     * 医院名称
     */
    public String hosName;

    /**
     * 医院图片
     */
    public String hosPic;
}
