package com.ralnelin.pelrirex.util;

import java.util.regex.Pattern;

public class KeyString {
    private static final Pattern HTML = Pattern.compile("</?[a-zA-Z][a-zA-Z0-9]*(\\s[^>]*)?/?>|&[a-zA-Z]+;|&#\\d+;");

    /** True when the text holds a markup tag or an entity. */
    public static boolean containsHtml(String text) {
        return text != null && HTML.matcher(text).find();
    }
}
