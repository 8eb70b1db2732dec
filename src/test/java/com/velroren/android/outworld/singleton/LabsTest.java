/*
 * Exercises each Lab through its add, get, update, delete and move calls, getting every lab from
 * its get(context) call with the Robolectric application. Each test writes records, reads them
 * back by id, and checks the fields, list sizes or list order that come back. The sizes and orders
 * asserted hold only if each lab starts the test with no records. The link labs (character-story,
 * scene-story, location-scene, character-scene) are given links built from entities that are never
 * added to their own labs, so those links are found and removed by id alone.
 */
package com.velroren.android.outworld.singleton;

import android.content.Context;

import com.velroren.android.outworld.LabTest;
import com.velroren.android.outworld.base.Artifact;
import com.velroren.android.outworld.base.Character;
import com.velroren.android.outworld.base.CharacterScene;
import com.velroren.android.outworld.base.CharacterStory;
import com.velroren.android.outworld.base.Dialogue;
import com.velroren.android.outworld.base.Location;
import com.velroren.android.outworld.base.LocationScene;
import com.velroren.android.outworld.base.Note;
import com.velroren.android.outworld.base.Relation;
import com.velroren.android.outworld.base.Scene;
import com.velroren.android.outworld.base.SceneStory;
import com.velroren.android.outworld.base.Story;
import com.velroren.android.outworld.base.Timeline;
import com.velroren.android.outworld.base.World;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The data jobs through the Labs, called the way the screens call them.
 */
public class LabsTest extends LabTest {
    /**
     * Separator between an entry's value and its detail, stored as value + DIV + detail. An entry
     * with neither part is DIV alone, and one with only a value ends in DIV, as the character test
     * checks.
     */
    private static final String DIV = "com.velroren.android.outworld.detail_divider";
    /**
     * The Robolectric application is the Context passed to every Lab's get call.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void characterIsAddedReadUpdatedAndDeleted() {
        CharacterLab lab = CharacterLab.get(mContext);
        Character c = new Character();
        lab.addCharacter(c);
        // A new character's entries are all empty value/detail pairs.
        Character read = lab.getCharacter(c.getId());
        // Index 0 of the basic entries and index 7 of the story entries are sampled to check the
        // empty pair; a new character also has no photo path.
        assertEquals(DIV, read.mBasic[0]);
        assertEquals(DIV, read.mStory[7]);
        assertNull(read.mPhoto);

        // One entry gets both halves and another gets a value with an empty detail, so the
        // read-back checks that the divider survives in both forms.
        read.mBasic[0] = "Arin" + DIV + "the smith";
        read.mLife[13] = "frail" + DIV;
        read.mPhoto = "/sdcard/arin.png";
        lab.updateCharacter(read);
        Character again = lab.getCharacter(c.getId());
        assertEquals("Arin" + DIV + "the smith", again.mBasic[0]);
        assertEquals("frail" + DIV, again.mLife[13]);
        assertEquals("/sdcard/arin.png", again.mPhoto);

        // Deleting by id must make the record unreadable and also drop it from the full list.
        lab.deleteCharacter(c.getId());
        assertNull(lab.getCharacter(c.getId()));
        // Empty after removing the one character only if the lab held no characters when the test
        // began.
        assertTrue(lab.getCharacters().isEmpty());
    }

    @Test
    public void worldIsAddedReadUpdatedAndDeleted() {
        WorldLab lab = WorldLab.get(mContext);
        World w = new World();
        lab.addWorld(w);
        World read = lab.getWorld(w.getId());
        // A new world's first basic entry is null, while biology entry 12 starts as the string
        // "0"; the values written below come back with no divider added.
        assertNull(read.mBasic[0]);
        assertEquals("0", read.mBiology[12]);
        read.mBasic[0] = "Eldra";
        read.mMagic[7] = "runes";
        lab.updateWorld(read);
        assertEquals("Eldra", lab.getWorld(w.getId()).mBasic[0]);
        assertEquals("runes", lab.getWorld(w.getId()).mMagic[7]);
        lab.deleteWorld(w.getId());
        assertNull(lab.getWorld(w.getId()));
    }

    @Test
    public void storyIsAddedReadUpdatedAndDeleted() {
        StoryLab lab = StoryLab.get(mContext);
        Story s = new Story();
        lab.addStory(s);
        assertNull(lab.getStory(s.getId()).mTitle);
        // The fields are set on the object that was passed to addStory, and updateStory is what
        // the read below relies on to store them.
        s.mTitle = "The Long Road";
        s.mSeries = "Roads";
        s.mSummary = "A walk.";
        lab.updateStory(s);
        Story read = lab.getStory(s.getId());
        assertEquals("The Long Road", read.mTitle);
        assertEquals("Roads", read.mSeries);
        assertEquals("A walk.", read.mSummary);
        lab.deleteStory(s.getId());
        assertNull(lab.getStory(s.getId()));
    }

    @Test
    public void sceneIsAddedReadUpdatedAndDeleted() {
        SceneLab lab = SceneLab.get(mContext);
        Scene s = new Scene();
        lab.addScene(s);
        assertNull(lab.getScene(s.getId()).mTitle);
        s.mTitle = "Ambush";
        s.mMemorable = "the bridge falls";
        lab.updateScene(s);
        assertEquals("Ambush", lab.getScene(s.getId()).mTitle);
        assertEquals("the bridge falls", lab.getScene(s.getId()).mMemorable);
        lab.deleteScene(s.getId());
        assertNull(lab.getScene(s.getId()));
    }

    @Test
    public void locationIsAddedReadUpdatedAndDeleted() {
        LocationLab lab = LocationLab.get(mContext);
        Location l = new Location();
        lab.addLocation(l);
        assertNull(lab.getLocation(l.getId()).mName);
        l.mName = "Harbour";
        // Only index 4 of the sense entries is set, and that one index is checked after the
        // update.
        l.mSense[4] = "salt";
        lab.updateLocation(l);
        Location read = lab.getLocation(l.getId());
        assertEquals("Harbour", read.mName);
        assertEquals("salt", read.mSense[4]);
        lab.deleteLocation(l.getId());
        assertNull(lab.getLocation(l.getId()));
    }

    @Test
    public void artifactIsAddedReadUpdatedAndDeleted() {
        ArtifactLab lab = ArtifactLab.get(mContext);
        Artifact a = new Artifact();
        lab.addArtifact(a);
        assertNull(lab.getArtifact(a.getId()).mName);
        a.mName = "Lantern";
        a.mSpecial = "never goes out";
        lab.updateArtifact(a);
        assertEquals("Lantern", lab.getArtifact(a.getId()).mName);
        assertEquals("never goes out", lab.getArtifact(a.getId()).mSpecial);
        lab.deleteArtifact(a.getId());
        assertNull(lab.getArtifact(a.getId()));
    }

    @Test
    public void relationIsAddedReadUpdatedAndDeleted() {
        RelationLab lab = RelationLab.get(mContext);
        Relation r = new Relation();
        r.mCharacterId1 = UUID.randomUUID().toString();
        lab.addRelation(r);
        // A new relation starts with six stats of 5 each, and the update below changes only index
        // 2, from 5 to 9.
        assertArrayEquals(new int[]{5, 5, 5, 5, 5, 5}, lab.getRelation(r.getId()).mStats);
        r.mStats[2] = 9;
        r.mRelation = "sister";
        lab.updateRelation(r);
        assertEquals(9, lab.getRelation(r.getId()).mStats[2]);
        assertEquals("sister", lab.getRelation(r.getId()).mRelation);
        lab.deleteRelation(r.getId());
        assertNull(lab.getRelation(r.getId()));
    }

    @Test
    public void noteIsAddedReadUpdatedAndDeletedAlsoByCharacter() {
        NoteLab lab = NoteLab.get(mContext);
        UUID owner = UUID.randomUUID();
        // Three notes in all: n and a second one for owner, plus one for another character, so the
        // counts below can tell the single delete from the delete by character.
        Note n = note(owner);
        Note other = note(UUID.randomUUID());
        lab.addNote(n);
        lab.addNote(note(owner));
        lab.addNote(other);
        n.mProperties = "Favourite food";
        n.mDetailProperties = "plums";
        lab.updateNote(n);
        assertEquals("plums", lab.getNote(n.getId()).mDetailProperties);
        // The update must leave the note's owning character id as it was.
        assertEquals(owner, lab.getNote(n.getId()).mCharacterId);

        lab.deleteNote(n.getId());
        assertNull(lab.getNote(n.getId()));
        // Three notes minus n leaves 2: the second owner note and other.
        assertEquals(2, lab.getNotes().size());
        // Deleting a character's notes leaves the other characters' notes.
        lab.deleteCharacterNotes(owner);
        assertEquals(1, lab.getNotes().size());
        // Only other is left after the delete by character, so it is the one note in the list.
        assertEquals(other.getId(), lab.getNotes().get(0).getId());
    }

    @Test
    public void timelineIsAddedReadUpdatedAndDeletedWithItsWorld() {
        TimelineLab lab = TimelineLab.get(mContext);
        // The world is never added to WorldLab; deleteTimeline_w only needs its id to match the
        // timeline's mWorldId.
        World w = new World();
        Timeline t = new Timeline();
        t.mWorldId = w.getId();
        lab.addTimeline(t);
        t.mTitle = "Year of ash";
        t.mDescription = "the volcano wakes";
        lab.updateTimeline(t);
        assertEquals("Year of ash", lab.getTimeline(t.getId()).mTitle);
        assertEquals("the volcano wakes", lab.getTimeline(t.getId()).mDescription);
        // deleteTimeline takes the Timeline itself, not its id.
        lab.deleteTimeline(t);
        assertNull(lab.getTimeline(t.getId()));
        // The same timeline is added again so that the delete by world has a record to remove.
        lab.addTimeline(t);
        lab.deleteTimeline_w(w);
        assertTrue(lab.getTimelines().isEmpty());
    }

    @Test
    public void dialogueKeepsTitleAndTextApart() {
        DialogueLab lab = DialogueLab.get(mContext);
        Dialogue d = new Dialogue(UUID.randomUUID());
        d.mSceneId = UUID.randomUUID();
        d.mTitle = "At the gate";
        d.mText = "Halt!";
        lab.addDialogue(d);
        // The title and the text must come back each in its own field, with neither written into
        // the other.
        Dialogue read = lab.getDialogue(d.getId());
        assertEquals("At the gate", read.mTitle);
        assertEquals("Halt!", read.mText);
    }

    @Test
    public void movingARecordKeepsEveryRecordInTheNewOrder() {
        CharacterLab lab = CharacterLab.get(mContext);
        List<UUID> ids = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Character c = new Character();
            lab.addCharacter(c);
            ids.add(c.getId());
        }
        // moveCharacter(from, to) takes the record at from out and inserts it at to: ids [0,1,2,3]
        // become [1,2,0,3].
        lab.moveCharacter(0, 2);
        assertEquals(Arrays.asList(ids.get(1), ids.get(2), ids.get(0), ids.get(3)), characterIds(lab));
        // Moving toward the front works the same way: the record at 3 (id 3) is inserted at 1, so
        // [1,2,0,3] becomes [1,3,2,0].
        lab.moveCharacter(3, 1);
        assertEquals(Arrays.asList(ids.get(1), ids.get(3), ids.get(2), ids.get(0)), characterIds(lab));
    }

    @Test
    public void everyListMovesItsRecordsTheSameWay() {
        WorldLab worlds = WorldLab.get(mContext);
        StoryLab stories = StoryLab.get(mContext);
        SceneLab scenes = SceneLab.get(mContext);
        LocationLab locations = LocationLab.get(mContext);
        ArtifactLab artifacts = ArtifactLab.get(mContext);
        List<UUID> w = new ArrayList<>(), st = new ArrayList<>(), sc = new ArrayList<>(),
                l = new ArrayList<>(), a = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            World world = new World(); worlds.addWorld(world); w.add(world.getId());
            Story story = new Story(); stories.addStory(story); st.add(story.getId());
            Scene scene = new Scene(); scenes.addScene(scene); sc.add(scene.getId());
            Location location = new Location(); locations.addLocation(location); l.add(location.getId());
            Artifact artifact = new Artifact(); artifacts.addArtifact(artifact); a.add(artifact.getId());
        }
        // Each lab moves its last record to the front, so [0,1,2] becomes [2,0,1], the order all
        // five assertions below expect.
        worlds.moveWorld(2, 0);
        stories.moveStory(2, 0);
        scenes.moveScene(2, 0);
        locations.moveLocation(2, 0);
        artifacts.moveArtifact(2, 0);
        List<UUID> ids = new ArrayList<>();
        for (World x : worlds.getWorlds()) ids.add(x.getId());
        assertEquals(Arrays.asList(w.get(2), w.get(0), w.get(1)), ids);
        ids.clear();
        for (Story x : stories.getStorys()) ids.add(x.getId());
        assertEquals(Arrays.asList(st.get(2), st.get(0), st.get(1)), ids);
        ids.clear();
        for (Scene x : scenes.getScenes()) ids.add(x.getId());
        assertEquals(Arrays.asList(sc.get(2), sc.get(0), sc.get(1)), ids);
        ids.clear();
        for (Location x : locations.getLocations()) ids.add(x.getId());
        assertEquals(Arrays.asList(l.get(2), l.get(0), l.get(1)), ids);
        ids.clear();
        for (Artifact x : artifacts.getArtifacts()) ids.add(x.getId());
        assertEquals(Arrays.asList(a.get(2), a.get(0), a.get(1)), ids);
    }

    @Test
    public void characterStoryLinksAreFoundAndRemoved() {
        CharacterStoryLab lab = CharacterStoryLab.get(mContext);
        Character c1 = new Character(), c2 = new Character();
        Story s1 = new Story(), s2 = new Story();
        // Three links: c1 with both stories and c2 with s1 only, so the pair s2 and c2 never
        // exists.
        link(lab, c1, s1);
        link(lab, c1, s2);
        link(lab, c2, s1);
        // checkExist takes the story first and the character second.
        assertTrue(lab.checkExist(s1, c1));
        assertFalse(lab.checkExist(s2, c2));

        // Removing the c1 and s1 pair leaves c1 with s2 and c2 with s1.
        lab.deleteCharacterStory_cs(c1, s1);
        assertFalse(lab.checkExist(s1, c1));
        assertTrue(lab.checkExist(s2, c1));
        // Deleting a story removes its links, deleting a character removes its own.
        lab.deleteCharacterStory_s(s1);
        assertFalse(lab.checkExist(s1, c2));
        // deleteCharacterStory_s(s1) already took c2's link, so only c1 with s2 remains, and
        // removing c1's links empties the lab.
        lab.deleteCharacterStory_c(c1);
        assertTrue(lab.getCharacterStorys().isEmpty());
    }

    @Test
    public void sceneStoryLinksAreFoundAndRemoved() {
        SceneStoryLab lab = SceneStoryLab.get(mContext);
        Scene sc1 = new Scene(), sc2 = new Scene();
        Story st = new Story();
        // Both scenes are linked to the one story, so the deletes below can show that removing one
        // link leaves the other.
        lab.addSceneStory(sceneStory(sc1, st));
        lab.addSceneStory(sceneStory(sc2, st));
        assertTrue(lab.checkExist(st, sc1));
        lab.deleteSceneStory_ss(sc1, st);
        assertFalse(lab.checkExist(st, sc1));
        assertTrue(lab.checkExist(st, sc2));
        // Only sc2's link is left, and the delete by scene removes it.
        lab.deleteSceneStory_sc(sc2);
        assertFalse(lab.checkExist(st, sc2));
    }

    @Test
    public void aSceneHasOneLocationLinkThatGoesWithEitherSide() {
        LocationSceneLab lab = LocationSceneLab.get(mContext);
        Scene scene = new Scene();
        Location harbour = new Location(), castle = new Location();
        // Before any link is added, checkExist_s finds none for the scene.
        assertFalse(lab.checkExist_s(scene));
        LocationScene ls = new LocationScene();
        ls.mSceneId = scene.getId();
        ls.mLocationId = harbour.getId();
        lab.addLocationScene(ls);
        assertTrue(lab.checkExist_s(scene));
        assertTrue(lab.checkExist(scene, harbour));

        // The link is fetched by scene, pointed at castle and written back, so the delete by
        // castle below must find it under its new location.
        LocationScene read = lab.getLocationScene_s(scene);
        read.mLocationId = castle.getId();
        lab.updateLocationScene(read);
        assertEquals(castle.getId(), lab.getLocationScene_s(scene).mLocationId);

        lab.deleteLocationScene_l(castle);
        assertFalse(lab.checkExist_s(scene));
        // ls is added again so that the delete by scene has a link to remove.
        lab.addLocationScene(ls);
        lab.deleteLocationScene_s(scene);
        assertFalse(lab.checkExist_s(scene));
    }

    @Test
    public void characterScenePovsAreUpdatedAndRemovedBySceneOrCharacter() {
        CharacterSceneLab lab = CharacterSceneLab.get(mContext);
        Character c = new Character();
        Scene s1 = new Scene(), s2 = new Scene();
        // pov1 and pov2 belong to c in two scenes, and pov3 belongs to another character in s2.
        CharacterScene pov1 = pov(c, s1), pov2 = pov(c, s2), pov3 = pov(new Character(), s2);
        lab.addCharacterScene(pov1);
        lab.addCharacterScene(pov2);
        lab.addCharacterScene(pov3);
        pov1.mGoal = "escape";
        pov1.mMemorableMoment = "the leap";
        lab.updateCharacterScene(pov1);
        assertEquals("escape", lab.getCharacterScene(pov1.getId()).mGoal);
        assertEquals("the leap", lab.getCharacterScene(pov1.getId()).mMemorableMoment);

        assertTrue(lab.checkExist(s1, c));

        lab.deleteCharacterScene(pov1);
        assertFalse(lab.checkExist(s1, c));
        // Removing pov1 leaves pov2 and pov3; the delete by c then takes pov2, and the delete by
        // s2 takes pov3.
        assertEquals(2, lab.getCharacterScenes().size());
        lab.deleteCharacterScene_c(c);
        assertEquals(1, lab.getCharacterScenes().size());
        lab.deleteCharacterScene_s(s2);
        assertTrue(lab.getCharacterScenes().isEmpty());
    }

    /**
     * Ids in the order getCharacters returns them, which is the order the move test checks.
     */
    private static List<UUID> characterIds(CharacterLab lab) {
        List<UUID> ids = new ArrayList<>();
        for (Character c : lab.getCharacters()) {
            ids.add(c.getId());
        }
        return ids;
    }

    /**
     * A note for the given character, with its other fields left as the Note constructor sets
     * them.
     */
    private static Note note(UUID characterId) {
        Note n = new Note();
        n.mCharacterId = characterId;
        return n;
    }

    /**
     * Builds and adds the link in one step; the character and the story themselves are never
     * stored.
     */
    private static void link(CharacterStoryLab lab, Character c, Story s) {
        CharacterStory cs = new CharacterStory();
        cs.mCharacterId = c.getId();
        cs.mStoryId = s.getId();
        lab.addCharacterStory(cs);
    }

    /**
     * Built but not added, unlike link, so the test makes the addSceneStory call itself.
     */
    private static SceneStory sceneStory(Scene scene, Story story) {
        SceneStory ss = new SceneStory();
        ss.mSceneId = scene.getId();
        ss.mStoryId = story.getId();
        return ss;
    }

    /**
     * Built but not added; the test adds each one and keeps it for the update and the delete.
     */
    private static CharacterScene pov(Character c, Scene s) {
        CharacterScene cs = new CharacterScene();
        cs.mCharacterId = c.getId();
        cs.mSceneId = s.getId();
        return cs;
    }
}
