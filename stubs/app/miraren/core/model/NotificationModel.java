// Stand-in for the app's notification library's NotificationModel (not rebuilt here).
package app.miraren.core.model;

public class NotificationModel {}
