// Stand-in for React Native's ThemedReactContext (React Native is the host program; see README):
// a view's context, which shares everything with the app's ReactApplicationContext.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.Nullable;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.EventDispatcher;

/**
 * This stub's constructor takes no module name, unlike React Native's, so getModuleName is absent.
 */
public class ThemedReactContext extends ReactContext {
  private final ReactApplicationContext reactApplicationContext;
  private final int surfaceId;

  public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base, int surfaceId) {
    super(base);
    this.reactApplicationContext = reactApplicationContext;
    this.surfaceId = surfaceId;
  }

  public ReactApplicationContext getReactApplicationContext() {
    return reactApplicationContext;
  }

  public int getSurfaceId() {
    return surfaceId;
  }

  @Override
  public @Nullable Activity getCurrentActivity() {
    return reactApplicationContext.getCurrentActivity();
  }

  @Override
  public boolean hasActiveReactInstance() {
    return reactApplicationContext.hasActiveReactInstance();
  }

  @Override
  public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
    return reactApplicationContext.getJSModule(type);
  }

  @Override
  public EventDispatcher getEventDispatcher() {
    return reactApplicationContext.getEventDispatcher();
  }
}
