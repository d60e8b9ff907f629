// Stand-in for the host platform: value conversions.
package com.vellelia.yigo.common.util;

import java.math.BigDecimal;
import java.util.Date;

import com.vellelia.yes.common.util.DateUtil;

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

    public static BigDecimal toBigDecimal(Object o) {
        if (o == null || o.toString().trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        return o instanceof BigDecimal ? (BigDecimal) o : new BigDecimal(o.toString().trim());
    }

    public static Boolean toBoolean(Object o) {
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        if (o instanceof Number) {
            return ((Number) o).intValue() != 0;
        }
        return o != null && ("true".equalsIgnoreCase(o.toString().trim()) || "1".equals(o.toString().trim()));
    }

    public static Date toDate(Object o) {
        if (o == null || o instanceof Date) {
            return (Date) o;
        }
        if (o instanceof Number) {
            return new Date(((Number) o).longValue());
        }
        return DateUtil.getDate(o.toString());
    }

    /** Converts a value to the given Java type, for calls made by name. */
    public static Object convert(Object o, Class<?> type) {
        if (type == String.class) {
            return o == null ? null : toString(o);
        } else if (type == Long.class || type == long.class) {
            return toLong(o);
        } else if (type == Integer.class || type == int.class) {
            return toInteger(o);
        } else if (type == Boolean.class || type == boolean.class) {
            return toBoolean(o);
        } else if (type == BigDecimal.class) {
            return toBigDecimal(o);
        } else if (type == Date.class) {
            return toDate(o);
        }
        return o;
    }
}
