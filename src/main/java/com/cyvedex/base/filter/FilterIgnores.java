package com.cyvedex.base.filter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * Requests the filters pass straight down the chain.
 */
public class FilterIgnores {

    private static final Set<String> STATIC_SUFFIXES = new HashSet<>(Arrays.asList(
            "css", "js", "map", "png", "jpg", "jpeg", "gif", "bmp", "ico", "svg", "webp",
            "woff", "woff2", "ttf", "eot", "mp3", "mp4"));

    /**
     * True when the request path ends in a static file suffix (css, js, images, fonts, media).
     */
    public static boolean isStaticResource(HttpServletRequest request) {
        String uri = request.getRequestURI();
        int dot = uri == null ? -1 : uri.lastIndexOf('.');
        if (dot < 0 || dot < uri.lastIndexOf('/')) {
            return false;
        }
        return STATIC_SUFFIXES.contains(uri.substring(dot + 1).toLowerCase());
    }
}
