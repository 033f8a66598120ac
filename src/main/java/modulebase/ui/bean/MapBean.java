/*
 * Serializable address tag holder whose getters swap a null city or detail for an empty string and
 * store it back in the field.
 */
package modulebase.ui.bean;

import java.io.Serializable;

/**
 * 添加标签用
 */

public class MapBean implements Serializable {
    public int tagType;//1,代表本人2,家人3,朋友
    public String tagCity;
    public String tagAdrDetails;

    public String getTagAdrDetails() {
        if (tagAdrDetails == null) tagAdrDetails = "";
        return tagAdrDetails;
    }

    public String getTagCity() {
        if (tagCity == null) tagCity = "";
        return tagCity;
    }
}
