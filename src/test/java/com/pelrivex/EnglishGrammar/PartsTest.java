/*
 * Unit tests for three helpers, each built directly without an activity: AesDecryptor must
 * round-trip text and return null on bad input, BitmapLruCache must size entries in kilobytes and
 * evict the least recently used one, and CustomNetworkImageView must keep a local bitmap until a
 * URL is set.
 */
package com.pelrivex.EnglishGrammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import com.android.volley.toolbox.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    @Test
    public void decryptReadsWhatTheSameKeyEncryptedAndGivesNullOnBadInput() throws Exception {
        // The 16 ASCII characters make the 16-byte key that AES-128 needs; "short" below is too
        // short for any AES key length.
        String key = "test-key-16bytes";
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
        // The bare "AES" transformation with Base64 flags 0 produces the form that decrypt must
        // read back.
        String encrypted = Base64.encodeToString(cipher.doFinal("grammar".getBytes(StandardCharsets.UTF_8)), 0);

        assertEquals("grammar", AesDecryptor.decrypt(key, encrypted));
        // A wrong key, a short key and non-Base64 text must each give null rather than throw.
        assertNull(AesDecryptor.decrypt("another-key-16by", encrypted));
        assertNull(AesDecryptor.decrypt("short", encrypted));
        assertNull(AesDecryptor.decrypt(key, "not base64 at all!"));
    }

    @Test
    public void bitmapCacheMeasuresEntriesInKilobytes() {
        BitmapLruCache cache = new BitmapLruCache(100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cache.putBitmap("a", bitmap);
        cache.putBitmap("b", bitmap);
        // A 100x100 ARGB_8888 bitmap is 40,000 bytes, which integer division turns into 39 KB, so
        // two entries total 78 of the 100 KB limit. A third entry would make 117, which evicts the
        // least recently used key, "a".
        assertEquals(78, cache.size());
        cache.putBitmap("c", bitmap);
        assertNull(cache.getBitmap("a"));
        assertSame(bitmap, cache.getBitmap("c"));
    }

    @Test
    public void localBitmapStaysThroughLayoutUntilAUrlIsSet() {
        CustomNetworkImageView view = new CustomNetworkImageView(RuntimeEnvironment.getApplication());
        Bitmap local = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        view.setLocalImageBitmap(local);
        // Layout alone must not replace the local bitmap.
        view.layout(0, 0, 20, 20);
        assertSame(local, ((BitmapDrawable) view.getDrawable()).getBitmap());

        // A null URL through a loader with no request queue clears the image at the next layout,
        // leaving a BitmapDrawable with no bitmap.
        view.setImageUrl(null, new ImageLoader(null, new BitmapLruCache(1)));
        view.requestLayout();
        view.layout(0, 0, 20, 20);
        assertNull(((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
