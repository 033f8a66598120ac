package modulebase.db.address.area;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市区数据（area.txt：每行“编码 名称”，编码为 GB/T 2260 六位码），读一次后常驻内存
 */
public class AddressAreaDb {

    private static Map<String, String> names;

    public AddressAreaDb(Context context) {
        load();
    }

    private static synchronized void load() {
        if (names != null) {
            return;
        }
        Map<String, String> map = new LinkedHashMap<>();
        InputStream in = AddressAreaDb.class.getResourceAsStream("area.txt");
        if (in != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    int space = line.indexOf(' ');
                    if (line.startsWith("#") || space != 6) {
                        continue;
                    }
                    map.put(line.substring(0, 6), line.substring(7).trim());
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        names = map;
    }

    public List<AddressArea> getProvinces() {
        List<AddressArea> list = new ArrayList<>();
        for (Map.Entry<String, String> e : names.entrySet()) {
            String code = e.getKey();
            if (code.endsWith("0000")) {
                AddressArea area = new AddressArea();
                area.provinceCode = code;
                area.provinceName = e.getValue();
                list.add(area);
            }
        }
        return list;
    }

    public List<AddressArea> getCities(String provinceCode) {
        List<AddressArea> list = new ArrayList<>();
        if (provinceCode == null || provinceCode.length() < 2) {
            return list;
        }
        String prefix = provinceCode.substring(0, 2);
        for (Map.Entry<String, String> e : names.entrySet()) {
            String code = e.getKey();
            if (code.startsWith(prefix) && code.endsWith("00") && !code.endsWith("0000")) {
                AddressArea area = new AddressArea();
                area.provinceCode = prefix + "0000";
                area.provinceName = names.get(area.provinceCode);
                area.cityCode = code;
                area.cityName = e.getValue();
                list.add(area);
            }
        }
        return list;
    }

    public List<AddressArea> getAreas(String cityCode) {
        List<AddressArea> list = new ArrayList<>();
        if (cityCode == null || cityCode.length() < 4) {
            return list;
        }
        String prefix = cityCode.substring(0, 4);
        for (Map.Entry<String, String> e : names.entrySet()) {
            String code = e.getKey();
            if (code.startsWith(prefix) && !code.endsWith("00")) {
                AddressArea area = new AddressArea();
                area.provinceCode = code.substring(0, 2) + "0000";
                area.provinceName = names.get(area.provinceCode);
                area.cityCode = prefix + "00";
                area.cityName = names.get(area.cityCode);
                area.areaCode = code;
                area.areaName = e.getValue();
                list.add(area);
            }
        }
        return list;
    }

    /**
     * 编码对应的名称
     */
    public String getName(String code) {
        return names.get(code);
    }
}
