// Stand-in for an obfuscated androidx.swiperefreshlayout listener (a refresh listener by its use).
package androidx.swiperefreshlayout.widget;

public interface j {
  void a();
}
