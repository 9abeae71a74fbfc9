/*
 * Checks through Robolectric's resources that each public field of every nested class of R equals
 * the id found for the same name and type in the app's package, and counts them.
 */
package com.alvarex.t20pl2015;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {

    /** The shipped R.java is not regenerated, so every id in it must be the one aapt gives. */
    @Test
    public void everyFieldOfRResolvesToItsId() throws Exception {
        final Resources res = RuntimeEnvironment.getApplication().getResources();
        int count = 0;
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                assertEquals(field.getName(), field.getInt(null),
                        res.getIdentifier(field.getName(), type.getSimpleName(), "com.alvarex.t20pl2015"));
                count++;
            }
        }
        // A field added to or dropped from R changes this count, so the test fails even when every
        // id still resolves.
        assertEquals(214, count);
    }
}
