// Stand-in for react-native-video's VideoManagerModule, an npm-only React Native library; its
// static members stand in for the module's internal steps, and nothing runs behind them here.
package com.brentvatne.react;

import com.facebook.react.bridge.ReadableMap;
import kotlin.jvm.functions.Function1;
import video.VideoCommandTarget;

public class VideoManagerModule {
  public static Object b(ReadableMap command, VideoManagerModule module, VideoCommandTarget target) {
    return null;
  }

  public static void h(VideoManagerModule module, int reactTag, Function1<?, ?> command) {}
}
