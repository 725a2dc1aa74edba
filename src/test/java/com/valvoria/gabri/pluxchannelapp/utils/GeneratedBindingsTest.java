/*
 * Opens EPGActivity and LivePlayerActivity through Robolectric, and CustomDialog and InputDialog
 * on a plain host activity. It then checks by reflection that every View field declared on each
 * one is set, and that those views are exactly the views carrying an id under the root of the
 * opened layout. The activities must also hold a DefaultBandwidthMeter and a
 * TrackSelection.Factory. After destroy or dismiss, every View field must be null again.
 */
package com.valvoria.gabri.pluxchannelapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.valvoria.gabri.pluxchannelapp.guide.EPGActivity;
import com.valvoria.gabri.pluxchannelapp.media.LivePlayerActivity;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The screens and dialogs known by their generated _ViewBinding (and _MembersInjector) only. */
@RunWith(RobolectricTestRunner.class)
public class GeneratedBindingsTest {

    @Test
    public void eachOpensBindsEveryViewOfItsLayoutAndUnbinds() throws Exception {
        for (Class<? extends Activity> screen : new Class[]{EPGActivity.class, LivePlayerActivity.class}) {
            // setup() takes the activity through create, start and resume, so the views are bound
            // before any check runs.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Activity activity = controller.get();
            assertBound(activity, activity.getWindow());
            assertNotNull(field(activity, DefaultBandwidthMeter.class));
            assertNotNull(field(activity, TrackSelection.Factory.class));
            controller.destroy();
            // The View fields are checked only after destroy(), so whatever clears them has to run
            // within that destroy path.
            assertCleared(activity);
        }

        // The dialogs need a live activity as their context; one host serves both of them.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        for (Dialog dialog : new Dialog[]{new CustomDialog(host), new InputDialog(host)}) {
            dialog.show();
            assertBound(dialog, dialog.getWindow());
            dialog.dismiss();
            assertCleared(dialog);
        }
    }

    /** Every view field is set, and the views with an id in the opened layout are exactly those. */
    private static void assertBound(Object target, Window window) throws Exception {
        // This is a set, so two fields that hold the same view count once in the comparison below.
        Set<View> bound = new HashSet<>();
        for (Field f : viewFields(target)) {
            assertNotNull(f.getName(), f.get(target));
            bound.add((View) f.get(target));
        }
        Set<View> withIds = new HashSet<>();
        // Only the first child of the content frame is searched, which is the root of the layout
        // that was set. It must exist, and views outside it, such as the window decor, are not
        // counted.
        collectWithIds(((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0), withIds);
        // The simple class name is the assertion message, so a failure names the screen or dialog.
        assertEquals(target.getClass().getSimpleName(), withIds, bound);
    }

    private static void assertCleared(Object target) throws Exception {
        for (Field f : viewFields(target)) {
            assertNull(f.getName(), f.get(target));
        }
    }

    private static Set<Field> viewFields(Object target) {
        Set<Field> fields = new HashSet<>();
        // getDeclaredFields covers only the target's own class, so View fields inherited from a
        // superclass are neither required nor checked.
        for (Field f : target.getClass().getDeclaredFields()) {
            if (View.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static Object field(Object target, Class<?> type) throws Exception {
        for (Field f : target.getClass().getDeclaredFields()) {
            // The type must match exactly, so a field declared as a subtype is skipped. The first
            // match is returned, in whatever order getDeclaredFields gives.
            if (f.getType() == type) {
                f.setAccessible(true);
                return f.get(target);
            }
        }
        throw new AssertionError("no field of " + type);
    }

    private static void collectWithIds(View view, Set<View> into) {
        // The root itself counts when it has an id, as does each descendant.
        if (view.getId() != View.NO_ID) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWithIds(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
