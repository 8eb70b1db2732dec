package com.velroren.android.outworld;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the Robolectric tests. The singleton Labs keep the database of the first context they
 * saw; each test gets a fresh application, so the Labs are closed and dropped after every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LabTest {
    private static final String[] LABS = {"ArtifactLab", "CharacterLab", "CharacterSceneLab",
            "CharacterStoryLab", "DialogueLab", "LocationLab", "LocationSceneLab", "NoteLab",
            "RelationLab", "SceneLab", "SceneStoryLab", "StoryLab", "TimelineLab", "WorldLab"};

    @After
    public void resetLabs() throws Exception {
        for (String name : LABS) {
            Class<?> lab = Class.forName("com.velroren.android.outworld.singleton." + name);
            for (Field field : lab.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == lab) {
                    field.setAccessible(true);
                    Object instance = field.get(null);
                    if (instance != null) {
                        Field db = lab.getDeclaredField("mDatabase");
                        db.setAccessible(true);
                        ((SQLiteDatabase) db.get(instance)).close();
                    }
                    field.set(null, null);
                }
            }
        }
    }

    /** Runs what was posted to the main thread. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Lays a view out at a phone's size (480x800 px), as a user sees it. */
    protected static void layOutAsPhone(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** Selects an item of the toolbar's menu, as a tap on it does. */
    protected static void menu(Activity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, toolbar.getMenu().findItem(id));
        idle();
    }

    /** Presses a button of the dialog shown last. */
    protected static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }
}
