/*
 * Drives MainActivity under Robolectric through its action bar, its list fragments and the back
 * key, and plays the libGDX game's create and render loop on the test thread with GL20Stub
 * standing in for the GL driver. Before each test the ModelManager singleton is cleared and a new
 * activity is set up. The helpers open the parts list, click rows, read row text and press back,
 * and they idle the main looper so that fragment transactions have finished before the assertions
 * run.
 */
package com.tormetia.loadout.mirana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.ActionMenuView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.utils.Array;
import com.tormetia.loadout.mirana.fragment.ModelFragment;
import com.tormetia.loadout.mirana.fragment.PartListFragment;
import com.tormetia.loadout.mirana.manager.ModelManager;
import com.tormetia.loadout.mirana.model.PartObject;
import com.tormetia.loadout.mirana.stubs.GL20Stub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so that tests can recreate the activity or save its state.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;
    /**
     * Set only by playRenderThread; tests that never call it leave it null.
     */
    MiranaGame game;

    @Before
    public void launch() throws Exception {
        // The singleton is cleared before the activity is built, so its ModelFragment does not
        // take the parts an earlier test changed.
        startNewProcess();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    void startNewProcess() throws Exception {
        // ModelManager is a process-wide singleton: each test starts as a new process would.
        Field instance = ModelManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // The field is static, so set ignores its first argument; null empties the singleton.
        instance.set(null, null);
    }

    @Test
    public void startShowsModelFragmentWithSevenParts() {
        ModelFragment fragment = (ModelFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        assertSame(activity.modelFragment, fragment);
        assertEquals(7, fragment.game.partObject.size());
        for (PartObject part : fragment.game.partObject) {
            // Each part starts with a selection drawn from its own items.
            assertTrue(part.getItemObjectArray().contains(part.getSelectedItem()));
            System.out.println("Started: " + part.getName() + " wears " + part.getSelectedItemName());
        }
        assertEquals("Loadout", activity.getSupportActionBar().getTitle());
        TextView items = (TextView) activity.findViewById(R.id.action_items);
        Menu menu = ((ActionMenuView) items.getParent()).getMenu();
        assertEquals("Items", items.getText().toString());
        // Two menu items: the Items action shown in the bar, and Rate, which the print reads as
        // the overflow entry at index 1.
        assertEquals(2, menu.size());
        assertEquals("Rate", menu.findItem(R.id.action_rate).getTitle());
        System.out.println("Action bar: " + activity.getSupportActionBar().getTitle() + " | "
                + items.getText() + " | overflow: " + menu.getItem(1).getTitle());
    }

    @Test
    public void itemsOpensPartList() {
        ListFragment parts = openItems();
        // One back-stack entry: the part list was pushed over the model view.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(7, parts.getListAdapter().getCount());
        for (int i = 0; i < 7; i++) {
            PartObject part = ModelManager.getInstance().getListPartObject().get(i);
            assertEquals(part.getName(), row(parts, i, android.R.id.text1).toString());
            assertEquals(part.getSelectedItemName(), row(parts, i, android.R.id.text2).toString());
        }
        assertEquals("Items", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void partOpensItsItemsWithRarity() {
        // Part 6 is titled "Mount". Its item list is a second back-stack entry, with 9 rows.
        ListFragment items = openPart(openItems(), 6);
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(9, items.getListAdapter().getCount());
        assertEquals("Base Mount", row(items, 0, android.R.id.text1).toString());
        // Html.fromHtml removes the font tag, so only the rarity name remains as text.
        assertEquals("Base", row(items, 0, android.R.id.text2).toString());
        assertEquals("Stryff the Owlion", row(items, 1, android.R.id.text1).toString());
        Spanned legendary = (Spanned) row(items, 1, android.R.id.text2);
        assertEquals("Legendary", legendary.toString());
        // The font colour becomes a ForegroundColorSpan covering all 9 characters;
        // getForegroundColor returns ARGB, hence the 0xFF alpha byte.
        ForegroundColorSpan colour = legendary.getSpans(0, 9, ForegroundColorSpan.class)[0];
        assertEquals(0xFFD32CE6, colour.getForegroundColor());
        assertEquals("Mount", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void rateOpensTheStorePage() {
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.tormetia.loadout.mirana"), market.getData());

        // With no store app, the web page is opened instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.tormetia.loadout.mirana"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void backClosesListsThenIsIgnoredWhileLoading() {
        openPart(openItems(), 2);
        // The first back pops the item list, which leaves the part list on top.
        back();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PartListFragment);
        back();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Loadout", activity.getSupportActionBar().getTitle());
        // Setting the flag directly imitates a load in progress without starting one.
        activity.modelFragment.game.loading = true;
        back();
        // While loading, back is swallowed instead of closing the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rarityFormatFallsBackToBase() {
        assertEquals("<font color='#E4AE39'>Immortal</font>",
                Utility.getStringFormatRarity(activity, Constant.RARITY_IMMORTAL));
        assertEquals("<font color='#B0C3D9'>Base</font>",
                Utility.getStringFormatRarity(activity, Constant.RARITY_BASE));
        // Code 8 gets the same Base text as RARITY_BASE.
        assertEquals("<font color='#B0C3D9'>Base</font>", Utility.getStringFormatRarity(activity, 8));
    }

    @Test
    public void showLoadoutLoadsBodyAndEachSelectedItem() throws Exception {
        GL20Stub gl = playRenderThread();
        // create() starts loading at once, and the listener makes the bar visible.
        assertTrue(game.loading);
        assertEquals(View.VISIBLE, progressBar().getVisibility());
        renderUntil(() -> !game.loading);
        // Eight instances: the body at index 0, then the selected item of each of the 7 parts in
        // part order.
        assertEquals(8, game.instances.size);
        assertSame(game.assets.get(MiranaGame.modelBaseString, Model.class), game.instances.get(0).model);
        for (int i = 0; i < 7; i++) {
            String file = game.partObject.get(i).getSelectedItem().getItemModelName();
            assertSame(game.assets.get(file, Model.class), game.instances.get(i + 1).model);
        }
        assertEquals(View.GONE, progressBar().getVisibility());
        game.render();
        // Draw calls only appear once the loaded instances are rendered.
        assertTrue(gl.drawCalls > 0);
    }

    @Test
    public void pickedItemReplacesOnlyThatPartsModel() throws Exception {
        playRenderThread();
        renderUntil(() -> !game.loading);
        PartObject mount = game.partObject.get(6);
        String oldFile = mount.getSelectedItem().getItemModelName();
        ModelInstance old = game.instances.get(7);
        // The snapshot leaves out the mount's instance, so afterwards it can be checked that no
        // other part was reloaded.
        Array<ModelInstance> others = new Array<>(game.instances);
        others.removeValue(old, true);
        // An item past the seventh, which must not be taken for a part index.
        int picked = oldFile.equals("crescent_mount.g3db") ? 7 : 8;
        click(openPart(openItems(), 6), picked);
        // After a pick both lists are popped, and the model view and its title come back.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Loadout", activity.getSupportActionBar().getTitle());
        assertSame(mount.getItemObjectArray().get(picked), mount.getSelectedItem());
        assertTrue(game.doLoadPart[6]);

        // The first frame after the pick drops the old instance, unloads its file and shows the
        // bar.
        game.render();
        assertFalse(game.instances.contains(old, true));
        assertFalse(game.assets.isLoaded(oldFile));
        assertEquals(View.VISIBLE, progressBar().getVisibility());
        // partEnable[6] clears once the new model is in; its instance is appended at the end, and
        // the count returns to 8.
        renderUntil(() -> !game.partEnable[6]);
        String newFile = mount.getSelectedItem().getItemModelName();
        assertSame(game.assets.get(newFile, Model.class), game.instances.peek().model);
        assertEquals(8, game.instances.size);
        for (ModelInstance other : others) {
            assertTrue(game.instances.contains(other, true));
        }
        assertEquals(View.GONE, progressBar().getVisibility());
        // The parts list, rebuilt, shows the new item's name on the mount's row.
        assertEquals(mount.getSelectedItemName(), row(openItems(), 6, android.R.id.text2).toString());
    }

    @Test
    public void recreatedActivityStillPicksAndHandlesBack() throws Exception {
        openPart(openItems(), 6);
        // recreate() rebuilds the activity with the item list restored; the click below must still
        // reach the new activity's game.
        activity = controller.recreate().get();
        ListFragment items = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        click(items, 1);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(activity.modelFragment.game.doLoadPart[6]);
        // Opening the parts from the model view again gives a fresh list of 7.
        assertEquals(7, openItems().getListAdapter().getCount());
        back();
        activity.modelFragment.game.loading = true;
        back();
        assertFalse(activity.isFinishing());

        // The process ends in the background and the activity is restored in a new one.
        Bundle saved = new Bundle();
        // The state is saved, the singleton is cleared as if the process had died, and a new
        // activity is built from that state; the game must again see 7 parts.
        controller.saveInstanceState(saved);
        startNewProcess();
        activity = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        assertEquals(7, activity.modelFragment.game.partObject.size());
        assertEquals(7, activity.modelFragment.game.doLoadPart.length);
    }

    @Test
    public void partRequestWhileLoadingIsIgnoredAndPauseStopsDrawing() throws Exception {
        GL20Stub gl = playRenderThread();
        // This request comes while the first load is still running and must not enable the part.
        game.onLoadPart(0, 6);
        assertFalse(game.partEnable[6]);
        renderUntil(() -> !game.loading);
        // Between pause() and resume() a frame issues no draw calls.
        game.pause();
        gl.drawCalls = 0;
        game.render();
        assertEquals(0, gl.drawCalls);
        game.resume();
        game.render();
        assertTrue(gl.drawCalls > 0);
    }

    /** Plays libGDX's render thread with the GL stand-in: create(), then render() frame by frame. */
    GL20Stub playRenderThread() {
        GL20Stub gl = new GL20Stub();
        // The globals are set before create() because libGDX code reads GL through Gdx.gl and
        // Gdx.gl20.
        Gdx.gl = Gdx.gl20 = gl.gl;
        game = activity.modelFragment.game;
        game.create();
        return gl;
    }

    void renderUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 frames of about 10 ms each, which gives asset loading time between frames;
        // if done never holds, the assertion below fails.
        for (int frame = 0; frame < 500 && !done.getAsBoolean(); frame++) {
            game.render();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    View progressBar() {
        // Child 1 is the ProgressBar, because of the order in which ModelFragment adds its views.
        return ((ViewGroup) activity.modelFragment.getView()).getChildAt(1);
    }

    ListFragment openItems() {
        // The click runs on the action bar's item view, as a tap would, and the idle lets the
        // fragment transaction commit.
        activity.findViewById(R.id.action_items).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    ListFragment openPart(ListFragment parts, int position) {
        click(parts, position);
        return (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    void click(ListFragment list, int position) {
        ListView view = list.getListView();
        // performItemClick needs a row view, so a fresh one is built from the adapter; the
        // position is also passed as the id.
        view.performItemClick(list.getListAdapter().getView(position, null, view), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    CharSequence row(ListFragment list, int position, int textId) {
        // A null convertView makes the adapter build a new row, so the text is read from the
        // current data.
        return ((TextView) list.getListAdapter().getView(position, null, list.getListView())
                .findViewById(textId)).getText();
    }

    void back() {
        // A full down and up pair is sent, as a real key press would be.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
