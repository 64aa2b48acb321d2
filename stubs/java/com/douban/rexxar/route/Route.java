package com.douban.rexxar.route;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in of the web container (not served): a URI pattern and the page it opens; "$1" in the
 * page stands for the pattern's first group.
 */
public class Route {
    private final Pattern uriPattern;
    private final String page;

    public Route(String uriRegex, String page) {
        this.uriPattern = Pattern.compile(uriRegex);
        this.page = page;
    }

    /** The page for uri, or null when the pattern does not match. */
    public String pageFor(String uri) {
        Matcher matcher = uriPattern.matcher(uri);
        if (!matcher.matches()) {
            return null;
        }
        String result = page;
        for (int i = matcher.groupCount(); i >= 1; i--) {
            result = result.replace("$" + i, matcher.group(i) == null ? "" : matcher.group(i));
        }
        return result;
    }
}
