// Stand-in for the host platform: evaluates formulas: literals and calls of the registered formula functions.
package com.vellelia.yigo.mid.parser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.vellelia.distro.tech.bootsupport.starter.YigoRuntime;
import com.vellelia.yigo.mid.base.DefaultContext;

public class MidParser {
    private final DefaultContext context;
    private String text;
    private int pos;

    public MidParser(DefaultContext context) {
        this.context = context;
    }

    public Object eval(int scope, String formula) throws Throwable {
        text = formula;
        pos = 0;
        Object value = expression();
        skipBlank();
        if (pos < text.length()) {
            throw new IllegalArgumentException("Unexpected text at " + pos + " in " + formula);
        }
        return value;
    }

    private Object expression() throws Throwable {
        skipBlank();
        if (pos >= text.length()) {
            throw new IllegalArgumentException("Formula ends early: " + text);
        }
        char c = text.charAt(pos);
        if (c == '\'' || c == '"') {
            int end = text.indexOf(c, pos + 1);
            if (end < 0) {
                throw new IllegalArgumentException("Unclosed string in " + text);
            }
            String s = text.substring(pos + 1, end);
            pos = end + 1;
            return s;
        }
        int start = pos;
        if (Character.isDigit(c) || c == '-') {
            pos++;
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            return new BigDecimal(text.substring(start, pos));
        }
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_' || text.charAt(pos) == '.')) {
            pos++;
        }
        String name = text.substring(start, pos);
        if (name.isEmpty()) {
            throw new IllegalArgumentException("Unexpected '" + c + "' in " + text);
        }
        skipBlank();
        if (pos < text.length() && text.charAt(pos) == '(') {
            pos++;
            List<Object> args = new ArrayList<>();
            skipBlank();
            if (text.charAt(pos) != ')') {
                while (true) {
                    args.add(expression());
                    skipBlank();
                    if (text.charAt(pos) == ',') {
                        pos++;
                    } else {
                        break;
                    }
                }
            }
            if (text.charAt(pos) != ')') {
                throw new IllegalArgumentException("Expected ) in " + text);
            }
            pos++;
            return YigoRuntime.invoke(YigoRuntime.FORMULAS, name, context, args);
        }
        if ("true".equalsIgnoreCase(name) || "false".equalsIgnoreCase(name)) {
            return Boolean.valueOf(name);
        }
        throw new IllegalArgumentException("Unknown name " + name + " in " + text);
    }

    private void skipBlank() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }
}
