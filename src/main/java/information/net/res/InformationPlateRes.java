package information.net.res;

import java.io.Serializable;

/**
 * 资讯专区
 */
public class InformationPlateRes implements Serializable {
    public String id;
    public String moduleName;
}
