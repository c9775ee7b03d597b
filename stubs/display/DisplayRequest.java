// Stand-in for the app's notification library's display request (not rebuilt here).
package display;

public class DisplayRequest {}
