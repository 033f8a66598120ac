/*
 * Holds an address split into province, city and district codes and names, and reports the most
 * specific level that is filled in.
 */
package modulebase.db.existing.table;

import android.text.TextUtils;

public class AddressBean {
    public String provinceCode;
    public String provinceName;
    public String cityCode;
    public String cityName;
    public String districtCode;
    public String districtName;
    public String other;
    public String index;
    /**
     * 获取当前地址编码
     */
    public String getShowCode(){
        // Tries district, then city, then province; for example, an empty district code with a
        // city code returns the city code, and all empty gives "".
        if(!TextUtils.isEmpty(districtCode))
            return districtCode;
        if(!TextUtils.isEmpty(cityCode))
            return cityCode;
        if(!TextUtils.isEmpty(provinceCode))
            return provinceCode;
        return "";
    }
    /**
     * 获取当前地址(最小单位)
     */
    public String getShowName(){
        // Uses the same order for names but checks them separately from the codes, so name and
        // code can come from different levels.
        if(!TextUtils.isEmpty(districtName))
            return districtName;
        if(!TextUtils.isEmpty(cityName))
            return cityName;
        if(!TextUtils.isEmpty(provinceName))
            return provinceName;
        return "";
    }
}
