/*
 * Plate payload that pairs the article list with its department tags; either list stays null if it
 * is absent from the JSON.
 */
package dranodor.net.res.article;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 文章板块：文章列表和科室
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocArticlePlate implements Serializable {
    public List<DocArticleRes> list;
    public List<DocArticleDept> deptList;
}
