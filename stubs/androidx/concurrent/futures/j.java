// Stand-in for an obfuscated androidx.concurrent.futures class (a future's completer by its use).
package androidx.concurrent.futures;

public class j {}
