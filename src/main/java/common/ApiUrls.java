package common;

/** The app server's addresses. The base comes from the system property theme.api. */
public class ApiUrls {
    private static final String BASE = System.getProperty("theme.api", "http://127.0.0.1:8089/");
    public static final String HOME_PKG_URL = BASE + "home_pkg?";
    public static final String THEME_LIST_URL = BASE + "theme_list?type=";
}
