/*
 * Polls a condition up to 250 times, 20 ms apart (about five seconds), idling the main looper each
 * round so that posted Retrofit callbacks run. It fails if the condition never holds.
 */
package com.teldarix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

class TestLooper {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
