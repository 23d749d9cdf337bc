/*
 * Builds tab-indented JSON text from a map by mutual recursion. formatMap hands each entry to
 * formatEntry, which writes the escaped, quoted key and passes the value to formatValue.
 * formatValue picks a format from the runtime type, calling back into formatArray for arrays and
 * collections and into formatMap for nested maps. An append flag travels down with each value so
 * that it ends in ",\n" unless it is the last of its siblings. Nesting depth travels as a tab
 * count.
 */
package com.torsalio.analytics;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * @desc Json字符串格式转换
 */
public class JsonFormatter {

    private static final String QUOTE = "\"";

    /**
     * Pre-incrementing cnt and comparing it with size marks only the last entry as final. With
     * three keys, entries 1 and 2 get a trailing comma and entry 3 does not. Entries sit one tab
     * deeper than the closing brace. An empty map gives "{\n" followed by the indent and "}". The
     * result has no trailing newline, because the caller's formatValue adds the separator.
     */
    public static String formatMap(Map<String, Object> dataMap, int indentFactor, boolean append) {
        StringBuilder json = new StringBuilder();
        json.append("{\n");
        Set<String> keys = dataMap.keySet();
        int size = keys.size();
        int cnt = 0;
        for (String key : keys) {
            Object value = dataMap.get(key);
            json.append(formatEntry(key, value, indentFactor + 1, ++cnt != size));
        }
        return json.append(indent(indentFactor)).append("}").toString();
    }

    /**
     * The value is written on the same line after ": ", so a nested map or array opens its bracket
     * on the key's line.
     */
    private static String formatEntry(String key, Object value, int indentFactor, boolean append) {
        StringBuilder json = new StringBuilder();
        json.append(indent(indentFactor));
        json.append(QUOTE).append(escape(String.valueOf(key))).append(QUOTE).append(": ");
        return json.append(formatValue(value, indentFactor, append)).toString();
    }

    /**
     * String is tested before the toString fallback, so strings are not escaped twice. Numbers and
     * booleans go out unquoted. Any unknown type becomes its quoted toString(). The separator is
     * appended after every kind of value, nested maps and arrays included.
     */
    private static String formatValue(Object value, int indentFactor, boolean append) {
        StringBuilder json = new StringBuilder();
        if (value == null) {
            json.append("null");
        } else if (value instanceof String) {
            json.append(QUOTE).append(escape((String) value)).append(QUOTE);
        } else if (value instanceof Number || value instanceof Boolean) {
            json.append(value);
        } else if (value instanceof Date) {
            json.append(QUOTE).append(formatDate((Date) value)).append(QUOTE);
        } else if (value.getClass().isArray() || value instanceof Collection<?>) {
            json.append(formatArray(value, indentFactor, append));
        } else if (value instanceof Map) {
            json.append(formatMap((Map<String, Object>) value, indentFactor, append));
        } else {
            json.append(QUOTE).append(escape(value.toString())).append(QUOTE);
        }
        return json.append(separator(append)).toString();
    }

    /**
     * Array.get boxes each element, so primitive arrays such as int[] are handled the same way as
     * object arrays. Collections are copied through toArray in their iteration order.
     */
    private static String formatArray(Object value, int indentFactor, boolean append) {
        StringBuilder json = new StringBuilder();
        json.append("[\n");
        Object[] values = null;
        if (value.getClass().isArray()) {
            values = new Object[Array.getLength(value)];
            for (int i = 0; i < values.length; i++) {
                values[i] = Array.get(value, i);
            }
        } else if (value instanceof Collection<?>) {
            values = ((Collection<?>) value).toArray();
        }
        int cnt = 0;
        int size = values.length;
        for (Object val : values) {
            json.append(indent(indentFactor + 1));
            // Each element is indented one level deeper, and only the last element has its comma
            // left off.
            json.append(formatValue(val, indentFactor + 1, ++cnt != size));
        }
        return json.append(indent(indentFactor)).append("]").toString();
    }

    /**
     * Emits one tab per level. Zero or a negative count returns an empty string, because the loop
     * condition fails at once.
     */
    private static String indent(int indentFactor) {
        StringBuilder spaces = new StringBuilder();
        while (indentFactor-- > 0) {
        	spaces.append("\t");
        }
        return spaces.toString();
    }

    private static String separator(boolean append) {
        return append ? ",\n" : "\n";
    }

    private static String escape(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == '\t') {
                sb.append("\\t");
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Formats to the second in the default time zone. A fresh SimpleDateFormat is made on each
     * call, so no formatter instance is shared between callers.
     */
    private static String formatDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }
}
