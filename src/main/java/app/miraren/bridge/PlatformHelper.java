/*
 * Wraps single Android platform calls as static methods, each a factory or setter with no shared
 * state. Notification channels, VibrationEffect, startForegroundService, clipOutRect,
 * inPreferredColorSpace and autofill importance exist only on newer API levels, so callers must
 * check the device's API level before calling.
 */
package app.miraren.bridge;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.RectF;
import android.os.VibrationEffect;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

public abstract class PlatformHelper {

    public static NotificationChannelGroup createChannelGroup(String id, String name) {
        return new NotificationChannelGroup(id, name);
    }

    public static VibrationEffect oneShotVibration(long duration) {
        // DEFAULT_AMPLITUDE lets the device choose its standard strength. The duration is in
        // milliseconds and must be positive, or createOneShot throws IllegalArgumentException.
        return VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static void doNothing() {
    }

    public static void disableChannelSound(NotificationChannel channel) {
        // Null sound and attributes make the channel silent; this takes effect only if set before
        // the channel is created with NotificationManager.
        channel.setSound(null, null);
    }

    public static void startForegroundService(Context context, Intent intent) {
        // The started service must call startForeground promptly, or the system stops it.
        context.startForegroundService(intent);
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace value) {
        options.inPreferredColorSpace = value;
    }

    public static void clipOutRect(Canvas canvas, RectF area) {
        canvas.clipOutRect(area);
    }

    public static void setContentDescription(MenuItem item, String description) {
        item.setContentDescription(description);
    }

    public static void setAutofillImportant(TextInputLayout layout) {
        layout.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }
}
