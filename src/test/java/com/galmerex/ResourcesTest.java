/*
 * Inflates each layout listed in the generated R.layout class under the app theme, so custom views
 * can resolve theme attributes, and collects every failure so one run names all broken layouts.
 */
package com.galmerex;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every layout the code names inflates, with its custom views, under the app's theme. */
public class ResourcesTest extends AppTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app(), R.style.AppTheme));
        List<String> broken = new ArrayList<>();
        for (Field f : R.layout.class.getFields()) {
            try {
                // Attaching to a throwaway FrameLayout gives the root real layout params, as
                // inflation into a screen would.
                inflater.inflate(f.getInt(null), new FrameLayout(app()), true);
            } catch (Exception e) {
                broken.add(f.getName() + ": " + e);
            }
        }
        // The message lists each broken layout with its exception.
        assertTrue(String.join("\n", broken), broken.isEmpty());
    }
}
