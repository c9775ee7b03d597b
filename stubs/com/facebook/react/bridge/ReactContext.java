// Stand-in for React Native's ReactContext (React Native is the host program; see README). Besides
// the members the app calls, it holds what JS would: the JS modules that whoever plays JS
// registers (registerJSModule) and the event dispatcher that view events reach.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import androidx.annotation.Nullable;
import com.facebook.react.uimanager.events.EventDispatcher;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReactContext extends ContextWrapper {
  private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
  private final Map<Class<?>, JavaScriptModule> jsModules = new ConcurrentHashMap<>();
  private final EventDispatcher eventDispatcher = new EventDispatcher();
  private WeakReference<Activity> currentActivity = new WeakReference<>(null);
  private volatile boolean active = true;

  public ReactContext(Context base) {
    super(base);
  }

  public @Nullable Activity getCurrentActivity() {
    return currentActivity.get();
  }

  public boolean hasActiveReactInstance() {
    return active;
  }

  public void onHostResume(@Nullable Activity activity) {
    currentActivity = new WeakReference<>(activity);
  }

  /** The host is going away: every module is invalidated and JS stops receiving events. */
  public void onHostDestroy(@Nullable Activity activity) {
    currentActivity = new WeakReference<>(null);
    // Unlike React Native, which only notifies lifecycle listeners here, the instance ends too.
    active = false;
    for (NativeModule module : getNativeModules()) module.invalidate();
  }

  public synchronized void addNativeModule(NativeModule module) {
    nativeModules.put(module.getName(), module);
  }

  public synchronized @Nullable NativeModule getNativeModule(String name) {
    return nativeModules.get(name);
  }

  public synchronized Collection<NativeModule> getNativeModules() {
    return nativeModules.values();
  }

  public <T extends JavaScriptModule> void registerJSModule(Class<T> type, T module) {
    jsModules.put(type, module);
  }

  public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
    JavaScriptModule module = jsModules.get(type);
    if (module == null) throw new IllegalStateException(type.getSimpleName() + " is not registered");
    return type.cast(module);
  }

  public EventDispatcher getEventDispatcher() {
    return eventDispatcher;
  }
}
