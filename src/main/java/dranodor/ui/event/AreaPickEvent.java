/*
 * Carries one picked administrative area between screens: a province, a city and a county, each
 * stored as a code plus a display name. Values are held in private fields behind plain getters and
 * setters. Setters only store what they are given, so a receiver sees null for any level the
 * sender did not set. toString prints all six values for logging.
 */
package dranodor.ui.event;

public class AreaPickEvent {


    private String cityCode;
    private String provinceCode;
    private String countyCode;
    private String cityName;
    private String countyName;
    private String provinceName;

    /**
     * Each value sits inside quotes, so an unset level prints as cityCode='null' rather than being
     * left out.
     */
    @Override
    public String toString() {
        return "NurseAddressEvent{" +
                "cityCode='" + cityCode + '\'' +
                ", provinceCode='" + provinceCode + '\'' +
                ", countyCode='" + countyCode + '\'' +
                ", cityName='" + cityName + '\'' +
                ", countyName='" + countyName + '\'' +
                ", provinceName='" + provinceName + '\'' +
                '}';
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
