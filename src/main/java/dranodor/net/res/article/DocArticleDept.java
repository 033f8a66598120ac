/*
 * Department tag attached to an article plate, read from JSON with unknown properties ignored.
 */
package dranodor.net.res.article;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 文章科室（板块的科室标签）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocArticleDept implements Serializable {
    public String id;
    public String deptName;
    public String artType;
}
