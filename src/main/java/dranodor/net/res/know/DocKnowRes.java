/*
 * Joins a voice item with its like state, its board name and the author doctor's display fields,
 * which are flattened rather than nested.
 */
package dranodor.net.res.know;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 医生知道条目：语音和医生信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocKnowRes implements Serializable {
    public DocKnowDateRes snsKnowledge;
    /*已点赞*/
    public boolean islikes;
    public String moduleName;
    public String docName;
    public String docTitle;
    public String docGender;
    public String docAvatar;
    public String docHosName;
    public String docDeptName;
}
