package dranodor.net.res.hos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 医院介绍
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HosDetailsRes implements Serializable {
    /*html 介绍*/
    public String content;
    /*图片地址的 json 数组，如 ["a.jpg","b.jpg"]*/
    public String image;
    public String hosAddress;
}
