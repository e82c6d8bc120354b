/*
 * Keeps two static tables: the raw rows of products.csv that match one index, and the ProductInfo
 * objects built from them, keyed by product id. setInfodataFromAsset refills the rows and then
 * rebuilds the products, while generateProductInfo rebuilds only from rows already read. Every
 * method synchronizes on the class, so lookups never see a half-built table.
 */
package com.ixvotec.pay;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品信息：从 assets/products.csv 读取，每行为 "商品索引,商品id,价格(元),描述"，
 * 商品索引选出某一渠道的一组商品。
 */
public class ProductInfoGenerator {
    private static final String ASSET_NAME = "products.csv";

    private static final List<String[]> sInfoData = new ArrayList<String[]>();
    private static final Map<String, ProductInfo> sProducts = new LinkedHashMap<String, ProductInfo>();

    /**
     * 读取 index 对应的商品数据并生成商品信息
     */
    public static synchronized void setInfodataFromAsset(Context context, int index) {
        // The rows are cleared before reading, so a failed read leaves no rows and the rebuild
        // below empties the products.
        sInfoData.clear();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET_NAME), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                // The limit of 4 keeps commas inside the description. Example: "2,gold,6,100 gold,
                // bonus" gives index 2, id gold, price 6 and description "100 gold, bonus".
                String[] fields = line.split(",", 4);
                if (fields.length == 4 && String.valueOf(index).equals(fields[0].trim())) {
                    sInfoData.add(fields);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        generateProductInfo();
    }

    /**
     * 由已读取的商品数据生成商品信息
     */
    public static synchronized void generateProductInfo() {
        sProducts.clear();
        for (String[] fields : sInfoData) {
            ProductInfo info = new ProductInfo(fields[1].trim(), fields[2].trim(), fields[3].trim());
            // A duplicate product id replaces the earlier entry but keeps that entry's original
            // position in the LinkedHashMap.
            sProducts.put(info.getProductId(), info);
        }
    }

    public static synchronized ProductInfo getProductInfo(String productId) {
        return sProducts.get(productId);
    }

    /**
     * 按支付SDK回传的商品名称(即商品描述)查找商品
     */
    public static synchronized ProductInfo getProductInfoByName(String goods) {
        for (ProductInfo info : sProducts.values()) {
            // When descriptions repeat, the first match in file order wins.
            if (info.getDescription().equals(goods)) {
                return info;
            }
        }
        return null;
    }
}
