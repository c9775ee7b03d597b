/*
 * Fills several provider slots, typed as Any and cast at use, and turns them into image objects.
 * get builds an o3.a_2 from five slots, and createImage wraps a reference obtained from
 * platformDecoderProvider. j fills in a missing format before passing the image to
 * decoderProvider, and each cast assumes the slot already holds the matching type.
 */
package app.dispatch

import D2.i
import D2.l_2
import D2.m_2

import F0.j

import P0.t_2

import java.io.IOException
import java.util.concurrent.Executor

import javax.inject.Provider

import o4.n_2

class ImageDecoderFactory : B2.b_2, l3.b_2 {
  var executorProvider: Any? = null
  var bitmapPoolProvider: Any? = null
  var nativeMemoryProvider: Any? = null
  var platformDecoderProvider: Any? = null
  var decoderProvider: Any? = null

  fun createImage(
    image: i,
    decodeOptions: x2.b_2,
  ): D2.g_2 {
    val reference =
        (platformDecoderProvider as G2.b_2).b(image, decodeOptions.a)

    val result: D2.g_2
    // If building the result fails, the reference goes to K1.b_2.u and the error is rethrown, and
    // on success the reference is closed after the result exists.
    try {
      val quality = l_2.d
      image.p0()
      val width = image.c
      image.p0()
      val height = image.d

      result =
          D2.g_2(
              reference,
              quality,
              width,
              height,
          )

      // The is_rounded flag is written as false only when D2.a_2.c lists that key.
      if (D2.a_2.c.contains("is_rounded")) {
        result.a.put("is_rounded", false)
      }
    } catch (e: Throwable) {
      K1.b_2.u(reference)
      throw e
    }
    reference.close()
    return result
  }

  override fun get(): Any =
      o3.a_2(
          (executorProvider as Provider<*>).get() as Executor,
          (bitmapPoolProvider as Provider<*>).get() as k3.d_2,
          (nativeMemoryProvider as t_2).get() as n_2,
          (platformDecoderProvider as Provider<*>).get() as q3.d_2,
          (decoderProvider as Provider<*>).get() as r3.c_2,
      )

  override fun j(
    encodedImage: i,
    options: Int,
    scaleDecodeOptions: m_2,
    bitmapConfig: x2.b_2,
  ): D2.c_2 {
    encodedImage.p0()
    val format = encodedImage.b
    // Detect the image format from the stream when it is still unknown.
    if (format == null || format == p2.c_2.c) {
      val stream = encodedImage.w()

      if (stream != null) {
        val detected =
            try {
              V1.a_2.k(stream)
            } catch (e: IOException) {
              G1.l_2.h(e)
              throw NullPointerException()
            }
        encodedImage.b = detected
      }
    }

    return (decoderProvider as j).j(encodedImage, options, scaleDecodeOptions, bitmapConfig)
  }
}
