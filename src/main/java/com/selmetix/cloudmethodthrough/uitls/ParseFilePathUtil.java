package com.selmetix.cloudmethodthrough.uitls;

public class ParseFilePathUtil {

    /**
     * The extension of the last path segment, without the dot, e.g. "jpg" for
     * "/sdcard/DCIM/a.b/IMG_1.jpg?x=1#top"; "" when there is none.
     */
    public static String getFileExtensionFromUrl(String url) {
        if (url == null) {
            return "";
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0) {
            url = url.substring(0, fragment);
        }
        int query = url.indexOf('?');
        if (query >= 0) {
            url = url.substring(0, query);
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }
}
