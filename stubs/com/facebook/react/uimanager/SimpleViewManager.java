// Stand-in for React Native's SimpleViewManager (React Native is the host program; see README).
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T, Object> {}
