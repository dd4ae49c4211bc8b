/*
 * Tests small helper classes under Robolectric, with native graphics so drawing yields real
 * pixels: the stream bridge and its errors, the wrapping drawable, a short stack, object tags, the
 * Base64 encoder, the accessibility record wrapper, drawable layout direction and the Uri drawable
 * loader. Each test builds its own objects and shares no state with the others.
 */
package com.torlarex.galaxy.s6.lock.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.accessibility.AccessibilityRecord;

import org.robolectric.RuntimeEnvironment;

import com.rennevel.appcenter.Base64Coder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PiecesTest {

    @Test
    public void streamBridgeReadsWritesAndReportsErrors() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamBridge bridge = new StreamBridge(out);
        // Offset 1 and length 2 pass bytes 1 and 2 of "abcd", so "bc" reaches the stream.
        bridge.write("abcd".getBytes(), 1, 2);
        assertEquals("bc", out.toString());
        // Reading before any input stream is set fails with this message.
        expectError(bridge, "Cannot read from null inputStream");

        bridge.inputStream = new ByteArrayInputStream("xyz".getBytes());
        byte[] buf = new byte[4];
        // Reads three bytes into buf from index 1, leaving buf[0] at zero.
        assertEquals(3, bridge.read(buf, 1, 3));
        assertEquals("xyz", new String(buf, 1, 3));
        // Once all three bytes are used, a further read throws with error kind 4 instead of
        // returning -1.
        LockScreenException end = expectError(bridge, null);
        assertEquals(4, end.errorKind);

        // A stream whose read() always fails; the bridge keeps the IOException as the cause of its
        // own exception.
        bridge.inputStream = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("broken");
            }
        };
        assertTrue(expectError(bridge, null).getCause() instanceof IOException);
        try {
            new StreamBridge(null).write(buf, 0, 1);
            fail();
        } catch (LockScreenException e) {
            assertEquals("Cannot write to null outputStream", e.getMessage());
        }
    }

    /**
     * Reads two bytes and returns the LockScreenException thrown; a null message skips the message
     * check, and a read that succeeds fails the test.
     */
    private static LockScreenException expectError(StreamBridge bridge, String message) {
        try {
            bridge.read(new byte[2], 0, 2);
        } catch (LockScreenException e) {
            if (message != null) {
                assertEquals(message, e.getMessage());
            }
            return e;
        }
        throw new AssertionError("no error");
    }

    @Test
    public void wrapperDrawableDrawsTintsAndCopiesThroughTheWrappedDrawable() {
        ColorDrawable inner = new ColorDrawable(Color.RED);
        WrapperDrawable wrapper = new WrapperDrawable(inner);
        // Bounds set on the wrapper reach the inner drawable, which is what drawn() then paints
        // red.
        wrapper.setBounds(0, 0, 4, 4);
        assertEquals(4, inner.getBounds().right);
        assertEquals(Color.RED, drawn(wrapper));

        wrapper.setTintList(ColorStateList.valueOf(Color.BLUE));
        // SRC_IN keeps the drawn pixels' alpha and takes the tint's color, so the red square reads
        // back blue.
        wrapper.setTintMode(PorterDuff.Mode.SRC_IN);
        assertEquals(Color.BLUE, drawn(wrapper));
        // A copy made through the constant state wraps a new inner drawable of the same color,
        // while the original wrapper keeps its own inner.
        Drawable copy = wrapper.getConstantState().newDrawable();
        assertTrue(copy instanceof WrapperDrawable);
        Drawable innerCopy = ((WrapperDrawable) copy).getWrappedDrawable();
        assertNotSame(inner, innerCopy);
        assertEquals(Color.RED, ((ColorDrawable) innerCopy).getColor());
        assertSame(inner, wrapper.getWrappedDrawable());
        // Alpha set on the wrapper passes to the inner drawable.
        wrapper.setAlpha(0);
        assertEquals(0, inner.getAlpha());
    }

    /**
     * Draws onto a 4x4 bitmap and reads pixel (2, 2), which lies inside the 0..4 bounds set by the
     * caller.
     */
    private static int drawn(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(2, 2);
    }

    @Test
    public void shortStackGrowsPopsInOrderAndMarksItsTop() {
        ShortStack stack = new ShortStack();
        for (short i = 0; i < 16; i++) {
            stack.push(i);
        }
        // After 16 pushes the top, 15, is marked and followed by an unused slot holding 0, so the
        // backing array has grown past 16 slots.
        assertTrue(stack.toString().contains(" >>15<< 0"));
        assertEquals(15, stack.pop());
        assertEquals(14, stack.pop());
        // clear() removes the top marker, yet the old values still show in the vector text.
        stack.clear();
        assertTrue(stack.toString().startsWith("<ShortStack vector:[0 1 2"));
        assertTrue(!stack.toString().contains(">>"));
        stack.push((short) 7);
        // After clear a push writes slot 0, replacing the old 0 with 7, while slot 1 still shows
        // the old 1.
        assertTrue(stack.toString().startsWith("<ShortStack vector:[>>7<< 1"));
    }

    @Test
    public void objectTagsNameNullNamedAndAnonymousObjects() {
        StringBuilder text = new StringBuilder();
        ObjectTags.appendTag(null, text);
        assertEquals("null", text.toString());
        Object named = "s";
        text.setLength(0);
        ObjectTags.appendTag(named, text);
        // A named class gives its simple name, an opening brace and the identity hash in hex, with
        // no closing brace.
        assertEquals("String{" + Integer.toHexString(System.identityHashCode(named)), text.toString());
        Object anonymous = new Object() { };
        text.setLength(0);
        ObjectTags.appendTag(anonymous, text);
        // An anonymous class, whose simple name is empty, is tagged by its binary name without the
        // package, such as PiecesTest$1.
        assertTrue(text.toString().matches("PiecesTest\\$\\d+\\{[0-9a-f]+"));
    }

    @Test
    public void base64CoderMatchesTheJdkForEachTail() {
        // Lengths 3, 4 and 5 leave 0, 1 and 2 bytes after the last full three-byte group, covering
        // each padding case; the last string has bytes with the high bit set.
        for (String s : new String[] {"abc", "abcd", "abcde", "\u00ff\u00fe\u00fd\u0080"}) {
            // ISO-8859-1 turns each of these chars into one byte of the same value.
            byte[] data = s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
            assertArrayEquals(s, Base64.getEncoder().encode(data), Base64Coder.encode(data));
        }
    }

    @Test
    public void accessibilityRecordCompatReachesTheRecordAndComparesByIt() {
        AccessibilityRecord record = AccessibilityRecord.obtain();
        // Each setter below must land on the wrapped record itself.
        AccessibilityRecordCompat compat = new AccessibilityRecordCompat(record);
        compat.setScrollable(true);
        compat.setItemCount(9);
        compat.setFromIndex(2);
        compat.setToIndex(5);
        compat.setScrollX(3);
        compat.setScrollY(4);
        compat.setMaxScrollX(30);
        compat.setMaxScrollY(40);
        assertTrue(record.isScrollable());
        assertEquals(9, record.getItemCount());
        assertEquals(2, record.getFromIndex());
        assertEquals(5, record.getToIndex());
        assertEquals(3, record.getScrollX());
        assertEquals(4, record.getScrollY());
        assertEquals(30, record.getMaxScrollX());
        assertEquals(40, record.getMaxScrollY());

        // Equality and hash follow the wrapped record: two wrappers of one record are equal, two
        // null wrappers are equal with hash 0, and a wrapper is not equal to the raw record.
        assertEquals(compat, new AccessibilityRecordCompat(record));
        assertEquals(record.hashCode(), compat.hashCode());
        assertEquals(new AccessibilityRecordCompat(null), new AccessibilityRecordCompat(null));
        assertEquals(0, new AccessibilityRecordCompat(null).hashCode());
        assertNotEquals(compat, new AccessibilityRecordCompat(null));
        assertNotEquals(compat, record);
    }

    @Test
    public void drawableLayoutDirectionSetsThenGets() {
        Drawable drawable = new ColorDrawable(Color.GREEN);
        DrawableLayoutDirection.setLayoutDirection(drawable, View.LAYOUT_DIRECTION_RTL);
        assertEquals(View.LAYOUT_DIRECTION_RTL, DrawableLayoutDirection.getLayoutDirection(drawable));
    }

    @Test
    public void uriDrawableLoaderLoadsReusesAndKeepsTheLast() throws Exception {
        // A real 3x2 PNG gives the loader an image to decode, so its intrinsic width can be
        // checked as 3.
        File file = File.createTempFile("wall", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UriDrawableLoader loader = new UriDrawableLoader();
        Drawable loaded = loader.getDrawable(Uri.fromFile(file), RuntimeEnvironment.getApplication());
        assertNotNull(loaded);
        assertEquals(3, loaded.getIntrinsicWidth());
        // Asking again for the same Uri returns the same Drawable object.
        assertSame(loaded, loader.getDrawable(Uri.fromFile(file), RuntimeEnvironment.getApplication()));
        // A null Uri returns the last drawable loaded rather than null.
        assertSame(loaded, loader.getDrawable(null, RuntimeEnvironment.getApplication()));
    }
}
