/*
 * Holds a service-type reply as Jackson-annotated Serializable beans: a code, a list of AllService
 * categories, each with its own ServiceDetails list, and an obj holding a ServiceSwitch. The
 * Jackson annotations tell a mapper to skip unknown keys for the outer class, AllService and
 * ServiceDetails. The classes keep no shared state and have no logic beyond accessors and
 * toString. Every list and nested object stays null until set.
 */
package dranodor.net.res.nurse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

import dranodor.ui.event.OrderInfo;

/**
 * ignoreUnknown makes Jackson skip JSON keys with no matching property instead of failing; it
 * covers only this class, which is why the nested classes repeat it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NurseServiceTypeRes implements Serializable {

    private int code;
    /**
     * Public with no getter or setter, so code reads and writes it directly; toString leaves it
     * out, so logged instances do not show it.
     */
    public String msg;
    /**
     * Each AllService in this list carries its own nested ServiceDetails list; a null list and an
     * empty list are not told apart here.
     */
    private ArrayList<AllService> list;
    /**
     * ServiceSwitch implements Serializable. Java serialization of this response writes obj
     * along with the other fields.
     */
    private ServiceSwitch obj;

    public int getCode() {
        return code;
    }

    public ArrayList<AllService> getList() {
        return list;
    }

    public void setList(ArrayList<AllService> list) {
        this.list = list;
    }

    public ServiceSwitch getObj() {
        return obj;
    }

    public void setObj(ServiceSwitch obj) {
        this.obj = obj;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Only code, list and obj are printed; an AllService entry prints its details under the label
     * list.
     */
    public String toString() {
        return "NurseServiceTypeRes{code=" + this.code + ", list=" + this.list + ", obj=" + this.obj + '}';
    }

    /**
     * Repeats the annotation because Jackson reads it per class, not from the outer class.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AllService implements Serializable {
        private String classificationName;
        private String hosId;
        private String icon;
        private String id;
        /**
         * Reached only through getList and setList.
         */
        private ArrayList<ServiceDetails> homeClassificationDetailList;

        public String getClassificationName() {
            return classificationName;
        }

        public void setClassificationName(String classificationName) {
            this.classificationName = classificationName;
        }

        public String getHosId() {
            return hosId;
        }

        public void setHosId(String hosId) {
            this.hosId = hosId;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String toString() {
            return "AllService{classificationName='" + this.classificationName + '\'' + ", hosId='" + this.hosId + '\'' + ", icon='" + this.icon + '\'' + ", id='" + this.id + '\'' + ", list=" + this.homeClassificationDetailList + '}';
        }

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * The accessor pair is named getList and setList, so bean-property tools such as Jackson
         * treat this as a property called list, not under the field's own name.
         */
        public ArrayList<ServiceDetails> getList() {
            return this.homeClassificationDetailList;
        }

        public void setList(ArrayList<ServiceDetails> homeClassificationDetailList) {
            this.homeClassificationDetailList = homeClassificationDetailList;
        }

        /**
         * Text fields keep prices, switches and descriptions as given; servicePrice and
         * pneumoniaSwitch are never parsed here.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class ServiceDetails implements Serializable {
            private String h5Introduction;
            private String hosId;
            private String icon;
            private String id;
            private String logoIcon;
            private String serviceName;
            private String servicePrice;
            private String uploadFileDesc;
            private String pneumoniaSwitch;
            private String pneumoniaTitle;
            /**
             * Exposed through isFileFlag and setFileFlag, giving it the bean property name
             * fileFlag; it defaults to false.
             */
            private boolean fileFlag;
            /**
             * distanceFlag and orderListEvent are public with no accessors and are left out of
             * toString, so they are read and set directly, and logs do not show them.
             */
            public boolean distanceFlag;
            public OrderInfo orderListEvent;

            public ServiceDetails() {
            }

            public String toString() {
                return "ServiceDetails{h5Introduction='" + this.h5Introduction + '\'' + ", hosId='" + this.hosId + '\'' + ", icon='" + this.icon + '\'' + ", id='" + this.id + '\'' + ", logoIcon='" + this.logoIcon + '\'' + ", serviceName='" + this.serviceName + '\'' + ", servicePrice='" + this.servicePrice + '\'' + ", uploadFileDesc='" + this.uploadFileDesc + '\'' + ", pneumoniaSwitch='" + this.pneumoniaSwitch + '\'' + ", pneumoniaTitle='" + this.pneumoniaTitle + '\'' + ", fileFlag=" + this.fileFlag + '}';
            }

            public boolean isFileFlag() {
                return fileFlag;
            }

            public String getPneumoniaSwitch() {
                return pneumoniaSwitch;
            }

            public void setPneumoniaSwitch(String pneumoniaSwitch) {
                this.pneumoniaSwitch = pneumoniaSwitch;
            }

            public String getPneumoniaTitle() {
                return pneumoniaTitle;
            }

            public void setPneumoniaTitle(String pneumoniaTitle) {
                this.pneumoniaTitle = pneumoniaTitle;
            }

            public void setFileFlag(boolean fileFlag) {
                this.fileFlag = fileFlag;
            }

            public String getH5Introduction() {
                return h5Introduction;
            }

            public void setH5Introduction(String h5Introduction) {
                this.h5Introduction = h5Introduction;
            }

            public String getUploadFileDesc() {
                return uploadFileDesc;
            }

            public void setUploadFileDesc(String uploadFileDesc) {
                this.uploadFileDesc = uploadFileDesc;
            }

            public String getHosId() {
                return hosId;
            }

            public void setHosId(String hosId) {
                this.hosId = hosId;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLogoIcon() {
                return logoIcon;
            }

            public void setLogoIcon(String logoIcon) {
                this.logoIcon = logoIcon;
            }

            public String getServiceName() {
                return serviceName;
            }

            public void setServiceName(String serviceName) {
                this.serviceName = serviceName;
            }

            public String getServicePrice() {
                return servicePrice;
            }

            public void setServicePrice(String servicePrice) {
                this.servicePrice = servicePrice;
            }
        }
    }

    public static class ServiceSwitch implements Serializable {
        private String announcementContent;
        private String classificationSwitch;

        public ServiceSwitch() {
        }

        public String toString() {
            return "ServiceSwitch{announcementContent='" + this.announcementContent + '\'' + ", classificationSwitch='" + this.classificationSwitch + '\'' + '}';
        }

        public String getAnnouncementContent() {
            return this.announcementContent;
        }

        public void setAnnouncementContent(String announcementContent) {
            this.announcementContent = announcementContent;
        }

        public String getClassificationSwitch() {
            return this.classificationSwitch;
        }

        public void setClassificationSwitch(String classificationSwitch) {
            this.classificationSwitch = classificationSwitch;
        }
    }
}
