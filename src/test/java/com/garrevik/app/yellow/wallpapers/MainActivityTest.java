/*
 * A Robolectric test of the main screen: each of its two buttons carries its target screen's title
 * and starts that screen when clicked.
 */
package com.garrevik.app.yellow.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Button gallery = (Button) activity.findViewById(R.id.gallery_button);
        Button website = (Button) activity.findViewById(R.id.website_button);
        assertEquals(activity.getString(R.string.Gallery91650_activity_title), gallery.getText().toString());
        assertEquals(activity.getString(R.string.Website648603_activity_title), website.getText().toString());

        // getNextStartedActivity removes the intent it returns from the recorded queue, so each
        // check after a click sees only the intent that click started.
        gallery.performClick();
        assertEquals(Gallery91650.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        website.performClick();
        assertEquals(Website648603.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
