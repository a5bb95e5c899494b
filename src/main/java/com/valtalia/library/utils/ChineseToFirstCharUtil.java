package com.valtalia.library.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按首字母分组: each item's getChinese() name goes under the upper-case first letter of its pinyin
 * (张三 under "Z", Tom under "T"), or under "#" when that is not a letter A-Z. Items keep their
 * order within a group. The pinyin comes from the platform's ICU Han-Latin transliterator.
 */
public class ChineseToFirstCharUtil<T> {

    private static Transliterator toLatin;

    public Map<String, List<T>> convertToMap(List<T> list) {
        Map<String, List<T>> map = new HashMap<>();
        for (T item : list) {
            String key = firstChar(item);
            if (!map.containsKey(key)) {
                map.put(key, new ArrayList<T>());
            }
            map.get(key).add(item);
        }
        return map;
    }

    private static String firstChar(Object item) {
        String name;
        try {
            name = (String) item.getClass().getMethod("getChinese").invoke(item);
        } catch (Exception e) {
            throw new IllegalArgumentException(item.getClass() + " has no getChinese()", e);
        }
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        if (toLatin == null) {
            toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        String latin = toLatin.transliterate(name.substring(0, 1)).toUpperCase();
        char first = latin.isEmpty() ? '#' : latin.charAt(0);
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }
}
