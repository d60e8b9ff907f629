// Stand-in for the host platform: value conversions.
package com.vellelia.yigo.common.util;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alibaba.fastjson.JSON;

public class TypeConvertor {
    public static String toString(Object o) {
        if (o == null) {
            return "";
        }
        if (o instanceof BigDecimal) {
            return ((BigDecimal) o).stripTrailingZeros().toPlainString();
        }
        return o.toString();
    }

    public static Long toLong(Object o) {
        if (o == null) {
            return 0L;
        }
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        if (o instanceof Boolean) {
            return ((Boolean) o) ? 1L : 0L;
        }
        String s = o.toString().trim();
        if (s.isEmpty()) {
            return 0L;
        }
        return new BigDecimal(s).longValue();
    }

    public static Integer toInteger(Object o) {
        return toLong(o).intValue();
    }

    /** Converts a value to the given Java type, for calls made by name; a JSON object or array to the JSON type named. */
    public static Object convert(Object o, Class<?> type) {
        if (type == String.class) {
            return o == null ? null : toString(o);
        } else if (type == Long.class || type == long.class) {
            return toLong(o);
        } else if (type == Integer.class || type == int.class) {
            return toInteger(o);
        } else if ((o instanceof JSONObject || o instanceof JSONArray) && !type.isInstance(o)) {
            return JSON.parseObject(o.toString(), type);
        }
        return o;
    }
}
