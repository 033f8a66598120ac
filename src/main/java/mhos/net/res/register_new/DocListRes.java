/*
 * Holds one doctor entry for the doctor-selection list as eleven public String fields taken
 * straight from the response. Properties the class does not declare are ignored when Jackson maps
 * it.
 */
package mhos.net.res.register_new;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 选择医生 列表
 **/
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocListRes implements Serializable{

    public String deptId;
    public String docAvatar;
    public String docId;
    public String docIdcard;
    public String docName;
    public String docSex;
    public String docSkill;
    public String status;
    public String title;
    public String description;
    public String deptName;
}
