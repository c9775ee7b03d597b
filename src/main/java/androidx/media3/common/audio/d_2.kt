/*
 * Bundles many single-method callback interfaces into one class, where the constructor argument
 * fixes `a` and most methods switch on it to pick one of several behaviours or delegates. The two
 * cipher helpers work as a pair. `c` initialises a `Cipher` for encryption and writes the cipher's
 * IV to the output stream ahead of any ciphertext. `b` initialises a `Cipher` for decryption and
 * consumes that IV prefix from the input stream. `b` must run before the remaining bytes are
 * decrypted, so the stream is positioned at the first ciphertext byte.
 */
package androidx.media3.common.audio

import android.content.Context

import androidx.media3.common.FlagSet
import androidx.media3.common.util.ListenerSet
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheKeyFactory
import androidx.media3.extractor.metadata.id3.Id3Decoder

import com.facebook.react.DebugCorePackage
import com.facebook.react.ReactNativeHost
import com.facebook.react.bridge.NativeMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.UIManager
import com.facebook.react.bridge.UIManagerProvider
import com.facebook.react.bridge.queue.QueueThreadExceptionHandler
import com.facebook.react.runtime.ReactInstance
import com.facebook.react.uimanager.UIConstantsProviderBinding
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.swmansion.worklets.WorkletsMessageQueueThreadBase

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.Key

import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.inject.Provider

// One class serving many callback interfaces; the field selects which behaviour each call uses.
public class d_2(i: Int) : Continuation<Any?, Any?>,
  LibraryVersionComponent.VersionExtractor<Any>,
  QueueThreadExceptionHandler, com.horcrux.svg.d_2,
  UIConstantsProviderBinding.DefaultEventTypesProvider,
  ListenerSet.IterationFinishedEvent<Any>,
  CacheKeyFactory,
  Id3Decoder.FramePredicate, Provider<Any?>,
  UIManagerProvider,
  DefaultGainProvider.FadeProvider {

  /**
   * Set once in `init` and never changed; any value matched by no branch falls into each method's
   * `else`, so for example 99 gets GCM in `b` and linear fade-in in `getGainFactorAt`.
   */
  @JvmField
  public val a: Int

  init {
    this.a = i
  }

  /**
   * For the IV-prefixed cases this consumes exactly the prefix; with `a` = 25 and a 40-byte
   * stream, 16 bytes are read and 24 remain for decryption.
   */
  public fun b(cipher: Cipher, key: Key, stream: ByteArrayInputStream): Unit {
    when (this.a) {
      23 -> {
        cipher.init(Cipher.DECRYPT_MODE, key)
      }
      25 -> {
        // The 16-byte IV precedes the ciphertext.
        val iv = ByteArray(16)
        // A short read (for example 10 bytes, or -1 on an empty stream) means a truncated prefix,
        // so it fails here rather than initialising with a partly zero IV.
        if (stream.read(iv, 0, 16) != 16) {
          throw IOException("Input stream has insufficient data.")
        }
        // The IV must match the one written ahead of the ciphertext by c.
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
      }
      else -> {
        // The 12-byte GCM nonce precedes the ciphertext.
        val iv = ByteArray(12)
        if (stream.read(iv, 0, 12) != 12) {
          throw IOException("Input stream has insufficient data.")
        }
        // The 128-bit tag is verified only when decryption finishes, so a wrong key or altered
        // data fails there, not at this call.
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, iv))
      }
    }
  }

  /**
   * Ignores `a`; every instance builds the same default key.
   */
  override fun buildCacheKey(dataSpec: DataSpec): String {
    return CacheKeyFactory.DEFAULT.buildCacheKey(dataSpec)
  }

  /**
   * Writes as many bytes as `cipher.iv` holds, so `b`'s fixed 16- or 12-byte read lines up only
   * when the cipher produced that length.
   */
  public fun c(cipher: Cipher, key: Key, stream: ByteArrayOutputStream): Unit {
    when (this.a) {
      22 -> {
        // Nothing is written to the stream, pairing with the no-IV case in b.
        cipher.init(Cipher.ENCRYPT_MODE, key)
      }
      24 -> {
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // Read after `init`, since `init` is what produces the IV.
        val iv = cipher.iv
        stream.write(iv, 0, iv.size)
      }
      else -> {
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val iv = cipher.iv
        stream.write(iv, 0, iv.size)
      }
    }
  }

  override fun createUIManager(context: ReactApplicationContext): UIManager {
    return ReactNativeHost.a(context)
  }

  /**
   * Worked example: ids C,O,M,X pass when `majorVersion` is 2 but not when it is 3, because
   * ID3v2.2 frame ids have only three characters and the fourth is not checked.
   */
  override fun evaluate(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean {
    return when (this.a) {
      8 -> Id3Decoder.NO_FRAMES_PREDICATE.evaluate(majorVersion, id0, id1, id2, id3)
      // Mp3Extractor's frame predicate: only the COMM and MLLT frames it reads are decoded.
      else ->
        (id0 == 'C'.code && id1 == 'O'.code && id2 == 'M'.code && (id3 == 'M'.code || majorVersion == 2)) ||
          (id0 == 'M'.code && id1 == 'L'.code && id2 == 'L'.code && (id3 == 'T'.code || majorVersion == 2))
    }
  }

  /**
   * The cast throws `ClassCastException` when the argument is not a `Context`.
   */
  override fun extract(context: Any): String {
    return when (this.a) {
      13 -> FirebaseCommonRegistrar.c(context as Context)
      14 -> FirebaseCommonRegistrar.b(context as Context)
      15 -> FirebaseCommonRegistrar.d(context as Context)
      else -> FirebaseCommonRegistrar.a(context as Context)
    }
  }

  /**
   * Ignores `a`, so every instance returns the same call's result.
   */
  override fun get(): Any? {
    return DebugCorePackage.c()
  }

  override fun getDefaultEventTypes(): NativeMap {
    return ReactInstance.b()
  }

  /**
   * Only `a` values 0, 1 and 2 select the named curves; everything else uses linear fade-in.
   */
  override fun getGainFactorAt(positionUs: Long, durationUs: Long): Float {
    return when (this.a) {
      0 -> DefaultGainProvider.FADE_OUT_EQUAL_POWER.getGainFactorAt(positionUs, durationUs)
      1 -> DefaultGainProvider.FADE_IN_EQUAL_POWER.getGainFactorAt(positionUs, durationUs)
      2 -> DefaultGainProvider.FADE_OUT_LINEAR.getGainFactorAt(positionUs, durationUs)
      else -> DefaultGainProvider.FADE_IN_LINEAR.getGainFactorAt(positionUs, durationUs)
    }
  }

  override fun handleException(e: Exception): Unit {
    WorkletsMessageQueueThreadBase.a(e)
  }

  /**
   * `a` = 17 uses `d`; any other value uses `c`.
   */
  override fun then(task: Task<Any?>): Any? {
    return when (this.a) {
      17 -> FcmBroadcastProcessor.d(task)
      else -> FcmBroadcastProcessor.c(task)
    }
  }

  // The analytics collector's listeners have nothing to do when an iteration finishes before a
  // player is set.
  override fun invoke(listener: Any, flags: FlagSet): Unit {}
}
