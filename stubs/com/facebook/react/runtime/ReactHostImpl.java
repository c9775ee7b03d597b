// Stand-in for React Native's ReactHostImpl, the host (React Native is the host program; see
// README). It builds one ReactApplicationContext, creates every package's native modules and view
// managers with it and keeps them findable by name. Its static members stand in for internal steps
// of React Native's own host that the app's dispatchers reach; nothing runs behind them here.
package com.facebook.react.runtime;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.Nullable;
import com.facebook.react.ReactHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.devsupport.inspector.TracingState;
import com.facebook.react.runtime.internal.bolts.Task;
import com.facebook.react.runtime.internal.bolts.TaskCompletionSource;
import com.facebook.react.uimanager.ViewManager;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This stub builds the context synchronously on the first start() and ignores later calls, without
 * loading or running any JS bundle; React Native's host starts asynchronously and runs the bundle.
 */
public class ReactHostImpl implements ReactHost {
  private final Context context;
  private final List<ReactPackage> packages;
  private @Nullable ReactApplicationContext reactContext;
  private final Map<String, ViewManager<?, ?>> viewManagers = new LinkedHashMap<>();

  public ReactHostImpl(Context context, List<ReactPackage> packages) {
    this.context = context;
    this.packages = packages;
  }

  @Override
  public synchronized void start() {
    if (reactContext != null) return;
    ReactApplicationContext created = new ReactApplicationContext(context);
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(created)) {
        created.addNativeModule(module);
      }
      for (ViewManager<?, ?> manager : reactPackage.createViewManagers(created)) {
        viewManagers.put(manager.getName(), manager);
      }
    }
    reactContext = created;
  }

  @Override
  public synchronized @Nullable ReactContext getCurrentReactContext() {
    return reactContext;
  }

  public synchronized Map<String, ViewManager<?, ?>> getViewManagers() {
    return viewManagers;
  }

  public synchronized @Nullable ViewManager<?, ?> getViewManager(String name) {
    return viewManagers.get(name);
  }

  @Override
  public synchronized void onHostResume(@Nullable Activity activity) {
    if (reactContext != null) reactContext.onHostResume(activity);
  }

  @Override
  public synchronized void onHostDestroy(@Nullable Activity activity) {
    if (reactContext != null) reactContext.onHostDestroy(activity);
  }

  public static @Nullable Object m(ReactHostImpl host, String reason, Task<?> task) {
    return null;
  }

  public static @Nullable Object z(ReactHostImpl host, JSBundleLoader loader, ReactInstance instance) {
    return null;
  }

  public static @Nullable Object r(ReactHostImpl host, String reason) {
    return null;
  }

  public static void k(ReactHostImpl host, TaskCompletionSource<?> source, boolean packagerRunning) {}

  public static void B(
      ReactHostImpl host, ReactHostInspectorTarget target, TracingState state, boolean screenshots) {}
}
