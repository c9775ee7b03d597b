// Stand-in for the app's notification library's payload (not rebuilt here).
package payloads;

public class NotificationPayload {}
