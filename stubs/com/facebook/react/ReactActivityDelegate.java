// Stand-in for React Native's ReactActivityDelegate (React Native is the host program; see README).
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;

/**
 * onCreate here always shows an empty FrameLayout, whereas React Native renders mainComponentName
 * into its root view, and only when a name is given.
 */
public class ReactActivityDelegate {
  private final Activity activity;
  private final @Nullable String mainComponentName;
  private @Nullable FrameLayout rootView;

  public ReactActivityDelegate(Activity activity, @Nullable String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  public @Nullable String getMainComponentName() {
    return mainComponentName;
  }

  public ReactHost getReactHost() {
    return ((ReactApplication) activity.getApplication()).getReactHost();
  }

  /** The view JS would render mainComponentName into. */
  public @Nullable FrameLayout getRootView() {
    return rootView;
  }

  public void onCreate(@Nullable Bundle savedInstanceState) {
    getReactHost().start();
    rootView = new FrameLayout(activity);
    activity.setContentView(rootView);
  }

  public void onResume() {
    getReactHost().onHostResume(activity);
  }

  public void onDestroy() {
    getReactHost().onHostDestroy(activity);
  }
}
