package modulebase.net.res.check;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class CheckIsVipRes implements Serializable {
    public String msg;
}
