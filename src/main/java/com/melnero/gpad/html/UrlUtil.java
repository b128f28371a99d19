package com.melnero.gpad.html;

/**
 * 定制的url工具类
 * 
 */
public class UrlUtil {

	public static int startIndex=-1;
	public static int endIndex=-1;
	public static int selectedIndex=-1;
	
	public static int intCapacity=16;
	public static int[] intBuffer=new int[intCapacity];
	
	public static int stringCapacity=16;
	public static String[] stringBuffer=new String[stringCapacity];
	
	
    public static String normalizeUrl(String baseUrl) {
        String normalizedUrl;
        if (baseUrl == null) {
            normalizedUrl = "";
        } else {
            String url = baseUrl;
            if (!url.startsWith("http://")) {
                url = "http://" + baseUrl;
            }
            normalizedUrl = url;
            int l = normalizedUrl.length() - 1;
            for (; l >= 0; --l) {
                char firstChar = normalizedUrl.charAt(l);
                if (firstChar == '/' || firstChar == '\\') {
                    break;
                }
            }
            normalizedUrl = normalizedUrl.substring(0, l + 1);
            if (normalizedUrl.equals("http://")) {
                normalizedUrl = baseUrl + "/";
            }
        }
        return normalizedUrl;
    }
}
