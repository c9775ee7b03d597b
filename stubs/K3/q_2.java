// Stand-in for an obfuscated outside class: a listener that asks a view for insets once it is
// attached.
package K3;

import android.view.View;

public class q_2 implements View.OnAttachStateChangeListener {
  public final int kind;

  public q_2(int kind) {
    this.kind = kind;
  }

  @Override
  public void onViewAttachedToWindow(View view) {
    view.removeOnAttachStateChangeListener(this);
    view.requestApplyInsets();
  }

  @Override
  public void onViewDetachedFromWindow(View view) {}
}
