/*
 * Checks d_2 instances by kind. Pairs of kinds must encrypt and decrypt a message under three AES
 * modes, with the IV written ahead of the ciphertext. A truncated IV must fail, and two groups of
 * kinds must give opposite gains at the start and end of a duration.
 */
package androidx.media3.common.audio

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator

@RunWith(RobolectricTestRunner::class)
class AudioDispatcherTest {
  private val key = KeyGenerator.getInstance("AES").apply { init(128) }.generateKey()
  private val message = "a voice note's secret".toByteArray()

  /** Encrypts with one framing and decrypts with its partner; the IV travels ahead of the data. */
  private fun roundTrip(transformation: String, encryptKind: Int, decryptKind: Int, ivBytes: Int) {
    val out = ByteArrayOutputStream()
    val encrypt = Cipher.getInstance(transformation)
    d_2(encryptKind).c(encrypt, key, out)
    // Before any ciphertext, the stream must hold exactly the IV: 12 bytes for GCM, 16 for CBC and
    // none for ECB.
    assertEquals(ivBytes, out.size())
    out.write(encrypt.doFinal(message))

    val input = ByteArrayInputStream(out.toByteArray())
    val decrypt = Cipher.getInstance(transformation)
    d_2(decryptKind).b(decrypt, key, input)
    // The partner must consume the IV from input, leaving only the ciphertext for doFinal.
    assertArrayEquals(message, decrypt.doFinal(input.readBytes()))
  }

  @Test
  fun eachFramingRoundTripsAndAShortIvFails() {
    roundTrip("AES/GCM/NoPadding", 0, 0, 12)
    roundTrip("AES/CBC/PKCS5Padding", 24, 25, 16)
    roundTrip("AES/ECB/PKCS5Padding", 22, 23, 0)
    try {
      // Only five bytes are available where a 12-byte GCM IV is expected, so the read must raise
      // IOException.
      d_2(0).b(Cipher.getInstance("AES/GCM/NoPadding"), key, ByteArrayInputStream(ByteArray(5)))
      throw AssertionError("a 5-byte IV was accepted")
    } catch (_: IOException) {
    }
  }

  @Test
  fun fadeProvidersGoFromSilenceToFullAndBack() {
    val duration = 1_000_000L
    for (kind in listOf(1, 3)) {
      assertEquals(0f, d_2(kind).getGainFactorAt(0, duration), 0.001f)
      assertEquals(1f, d_2(kind).getGainFactorAt(duration, duration), 0.001f)
    }
    for (kind in listOf(0, 2)) {
      assertEquals(1f, d_2(kind).getGainFactorAt(0, duration), 0.001f)
      assertEquals(0f, d_2(kind).getGainFactorAt(duration, duration), 0.001f)
    }
  }
}
