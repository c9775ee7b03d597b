// Stand-in for the app's notification library's NotificationAndroidModel (not rebuilt here).
package app.miraren.core.model;

public class NotificationAndroidModel {}
