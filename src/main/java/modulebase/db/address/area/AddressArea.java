package modulebase.db.address.area;

import java.io.Serializable;

/**
 * 省、市或区县：省只有 province 字段，市有 province 和 city 字段，区县三级都有
 */
public class AddressArea implements Serializable {
    public String provinceCode;
    public String provinceName;
    public String cityCode;
    public String cityName;
    public String areaCode;
    public String areaName;

    /**
     * 本级的名称
     */
    public String getDisplayName() {
        if (areaName != null) {
            return areaName;
        }
        if (cityName != null) {
            return cityName;
        }
        return provinceName;
    }

    @Override
    public String toString() {
        return getDisplayName();
    }
}
