// Stand-in for an obfuscated class that sits beside media3's analytics package.
package androidx.media3.exoplayer.analytics;

public class k_2 {}
