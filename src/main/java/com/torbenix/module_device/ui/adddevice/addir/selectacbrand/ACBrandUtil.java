/*
 * Builds lists of air-conditioner brands as ACBrand objects, each pairing a brand name with a code
 * string. getAirConditionBrands() needs no Context and zips the two arrays filled by the
 * constructor. getAirConditionBrands(Context) instead reads an asset file into one string through
 * getAcBrandJson and parses it with Gson. The two sources are independent of each other.
 */
package com.torbenix.module_device.ui.adddevice.addir.selectacbrand;

import android.content.Context;
import android.content.res.AssetManager;

import com.torbenix.module_device.entity.ACBrand;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Description 从本地json文件获取空调品牌<br/>
 */

public class ACBrandUtil {
    private String[] airnames;
    private String[] aircodes;

    public ACBrandUtil() {
        airnames = new String[]{"格力", "海尔", "美的", "长虹", "志高", "华宝", "科龙", "TCL", "格兰仕", "华凌", "春兰", "奥克斯", "新科", "新飞", "海信", "东宝", "波尔卡", "华科", "华美", "汇丰",
                "金松", "康佳", "乐华", "美菱", "宁波惠康", "奥林巴斯", "七星", "绅宝", "帅康", "双菱", "双鹿", "威力", "先科", "熊猫", "扬子", "伊莱克斯", "迎燕", "玉兔", "中意", "三洋", "三菱", "LG", "三星", "东芝", "日立", "乐声", "开利", "富士通", "夏普", "声宝", "TOYO(东洋)"};
        // Codes pair with names by index, so both arrays must keep the same order and length; a
        // shorter aircodes makes the loop throw ArrayIndexOutOfBoundsException, and extra codes
        // are ignored.
        aircodes = new String[]{"000,020-029", "001-019", "040-059", "060-079", "080-099", "100-109", "110-119", "120-139",
                "140-149", "150-169", "170-179", "180-199", "200-209", "270-279", "230-239", "250-269",
                "305-306", "349-350", "351-353", "354-356", "363-365", "366-367", "383-385", "389-390", "391-392", "995-996", "393", "410-411", "414", "415", "416-418", "434-443,553-576", "450-452", "464-466",
                "467-471", "472-474", "475-483", "484-490", "493-494", "500-550,860", "551-599", "600-609", "610-629", "630-639", "640-659", "660-689", "690-699", "700-719", "730-749", "720-739", "825-828"};
    }
    public List<ACBrand> getAirConditionBrands() {
        List<ACBrand> list = new ArrayList<>();
        // The loop is bounded by the names array, and each brand takes the code at the same index,
        // e.g. index 0 gives name "格力" with code "000,020-029".
        for (int i = 0; i < airnames.length; i++) {
            ACBrand ac = new ACBrand();
            ac.setName(airnames[i]);
            ac.setCode(aircodes[i]);
            list.add(ac);
        }
        return list;
    }


    /**
     * Lines are joined with no separator, which JSON parsing tolerates. On an IOException the
     * trace is printed and whatever was read so far is returned, possibly an empty string.
     */
    private String getAcBrandJson(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf;
        try {
            bf = new BufferedReader(new InputStreamReader(assetManager.open("acbrand.json")));

            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
    public ArrayList<ACBrand> getAirConditionBrands(Context context) {
        String acBrandJson = getAcBrandJson(context);
        // Gson returns null for empty input, so a failed read gives the caller null rather than an
        // empty list.
        ArrayList<ACBrand> brandArrayList = new Gson().fromJson(acBrandJson,
                new TypeToken<List<ACBrand>>() {}.getType());
        return brandArrayList;
    }
}
