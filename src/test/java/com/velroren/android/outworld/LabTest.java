package com.velroren.android.outworld;

import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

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
}
