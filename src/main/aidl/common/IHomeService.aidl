package common;

interface IHomeService {
    String getCurrentTheme();
    void applyTheme(String pkg);
    void restoreWallpaper();
}
