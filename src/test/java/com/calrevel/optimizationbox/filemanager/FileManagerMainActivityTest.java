/*
 * Drives the file manager screen end to end on a small fake card, covering browsing, viewing,
 * sorting, creating, renaming, deleting, copying, moving, zipping, searching and the hidden-file
 * setting. Every test builds the same card in setUp and starts the screen with start(). Each test
 * then acts through small helpers that click views, tap or long-press grid rows by file name, pick
 * dialog items and press dialog buttons. Each helper idles the main looper afterwards so that
 * posted work runs. Jobs the screen starts as services are run in the test thread by runService,
 * and await polls for results from the search worker. Static fields on the screen are reset before
 * each test because they outlive a single activity.
 */
package com.calrevel.optimizationbox.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.filemanager.model.FileItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileManagerMainActivityTest
{
    private File sd;
    /**
     * Kept so a test can pause and resume the same activity later, as the hidden-file test does.
     */
    private ActivityController<FileManagerMainActivity> controller;
    private FileManagerMainActivity activity;

    /**
     * The card: docs/a.txt (5 bytes), docs/sub/b.jpg (50), notes.txt (10, oldest), photo.png (100),
     * tune.mp3 (50, newest), with room for 400 KB.
     */
    @Before
    public void setUp() throws IOException
    {
        // The card must report mounted before the screen starts, so that the screen opens on it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sd = Environment.getExternalStorageDirectory();
        write("docs/a.txt", 5);
        write("docs/sub/b.jpg", 50);
        // These timestamps only order the three top-level files for the time sort: notes.txt is
        // the oldest and tune.mp3 the newest.
        write("notes.txt", 10).setLastModified(1000000000000L);
        write("photo.png", 100).setLastModified(1100000000000L);
        write("tune.mp3", 50).setLastModified(1200000000000L);
        // Registers total, free and available block counts of 100 for the card; the no-room test
        // re-registers it with no free blocks.
        ShadowStatFs.registerStats(sd, 100, 100, 100);
        // These fields are static, so values left by an earlier test would carry into the next one
        // unless reset here.
        FileManagerMainActivity.selectMode = 0;
        FileManagerMainActivity.pendingPath = "";
    }

    private File write(String name, int size) throws IOException
    {
        File file = new File(sd, name);
        // Creates any missing parent folders so nested names such as docs/sub/b.jpg can be
        // written.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // The file holds size zero bytes, so its length equals size; the size sort and attribute
        // checks depend on these lengths.
        out.write(new byte[size]);
        out.close();
        return file;
    }

    private void start()
    {
        // setup() runs create, start and resume and makes the window visible.
        controller = Robolectric.buildActivity(FileManagerMainActivity.class).setup();
        activity = controller.get();
        // Lets work posted during startup, such as the first listing, run before any assertion.
        idle();
    }

    private void idle()
    {
        // Robolectric's paused main looper holds posted messages until idle() runs them, so every
        // interaction helper ends here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GridView grid()
    {
        return (GridView) activity.findViewById(R.id.container);
    }

    private List<String> names()
    {
        List<String> names = new ArrayList<String>();
        // Reads rows in display order, so the result reflects the current sort, with folders first
        // as the assertions show.
        for (int i = 0; i < grid().getAdapter().getCount(); i++)
        {
            names.add(((FileItem) grid().getAdapter().getItem(i)).getFile().getName());
        }
        return names;
    }

    private void click(int id)
    {
        activity.findViewById(id).performClick();
        idle();
    }

    private void tap(String name)
    {
        // Finds the row position by file name; the clicked view is null and the id is unused. An
        // unknown name gives position -1.
        grid().performItemClick(null, names().indexOf(name), 0);
        idle();
    }

    private void back()
    {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        idle();
    }

    private AlertDialog dialog()
    {
        // Always returns the most recently shown dialog, so helpers act on whatever the last step
        // opened.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void choose(int item)
    {
        shadowOf(dialog()).clickOnItem(item);
        idle();
    }

    /**
     * Long-presses the row and picks the menu entry with that label.
     */
    private void menu(String name, int label)
    {
        // Calls the long-click listener directly with the row's position to open that item's menu.
        grid().getOnItemLongClickListener().onItemLongClick(grid(), null, names().indexOf(name), 0);
        // menuItemIds holds the label resource ids in display order, so a label's index is the
        // list position to click; the entries vary by item.
        choose(activity.menuItemIds.indexOf(label));
    }

    private void press(int button)
    {
        dialog().getButton(button).performClick();
        idle();
    }

    private void type(int id, String text)
    {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    private String text(int id)
    {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    private String address()
    {
        return ((TextView) activity.findViewById(R.id.address)).getText().toString();
    }

    /**
     * Runs the service the screen started, the way the system would, and lets the screen reload.
     */
    private void runService(Class<? extends FileManagerMainActivity.FileTaskService> type)
    {
        // Starting a service only records its intent here; no file work happens until the lines
        // below run it.
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the service from the recorded intent and calls onHandleIntent in the test thread,
        // so the job finishes before idle() lets the screen reload.
        Robolectric.buildService(type, intent).create().get().onHandleIntent(intent);
        idle();
    }

    /**
     * Waits for the search worker; results come in the file system's order, so they are compared
     * sorted.
     */
    private void await(String what, String expected) throws InterruptedException
    {
        // Polls up to 200 times, 20 ms apart (about four seconds), idling each time so results the
        // worker posts reach the grid.
        for (int i = 0; i < 200 && !found().equals(expected); i++)
        {
            Thread.sleep(20);
            idle();
        }
        assertEquals(what, expected, found());
    }

    private String found()
    {
        List<String> names = names();
        // Sorting a copy makes the comparison independent of the order in which the file system
        // lists entries.
        Collections.sort(names);
        return names.toString();
    }

    @Test
    public void browsesTheCardOpensFoldersGoesBackAndSwitchesStorage()
    {
        start();
        assertEquals(sd.getPath(), address());
        assertEquals("[docs, notes.txt, photo.png, tune.mp3]", names().toString());
        tap("docs");
        assertEquals(new File(sd, "docs").getPath(), address());
        // Inside docs the folder sub comes before a.txt, because folders are listed first.
        assertEquals("[sub, a.txt]", names().toString());
        back();
        assertEquals(sd.getPath(), address());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.label_home).getVisibility());
        // On the card the home label switches to the file system root, and from there the cell
        // label returns to the card.
        click(R.id.label_home);
        assertEquals("/", address());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.label_cell).getVisibility());
        click(R.id.label_cell);
        assertEquals(sd.getPath(), address());
        assertEquals("[docs, notes.txt, photo.png, tune.mp3]", names().toString());
    }

    @Test
    public void tappingAFileViewsItWithItsType() throws IOException
    {
        write("raw.unknownext", 1);
        start();
        tap("notes.txt");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(new File(sd, "notes.txt")), intent.getData());
        assertEquals("text/plain", intent.getType());
        tap("raw.unknownext");
        assertEquals("*/*", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void switchesToTilesAndSortsByEachKeyBothWays()
    {
        start();
        // The style toggle swaps the one-column list for a three-column tile grid with its own
        // adapter.
        click(R.id.showstyle);
        assertEquals(3, grid().getNumColumns());
        assertTrue(grid().getAdapter() instanceof FileManagerMainActivity.TileItemAdapter);
        click(R.id.sort);
        // In the sort dialog, item 1 sorts by type, 2 by size and 3 by time; the negative button
        // gives descending order and the positive ascending.
        choose(2);
        press(AlertDialog.BUTTON_NEGATIVE);
        // Sizes 100, 50 and 10 give photo.png, tune.mp3, notes.txt.
        assertEquals("size, descending; folders stay first", "[docs, photo.png, tune.mp3, notes.txt]", names().toString());
        click(R.id.sort);
        choose(1);
        press(AlertDialog.BUTTON_POSITIVE);
        // The extensions mp3, png and txt sort ascending.
        assertEquals("type", "[docs, tune.mp3, photo.png, notes.txt]", names().toString());
        click(R.id.sort);
        choose(3);
        press(AlertDialog.BUTTON_POSITIVE);
        // Ascending by modification time, using the timestamps set in setUp.
        assertEquals("time", "[docs, notes.txt, photo.png, tune.mp3]", names().toString());
        click(R.id.showstyle);
        assertEquals(1, grid().getNumColumns());
    }

    @Test
    public void makesFoldersAndFilesButNotWithoutAName()
    {
        start();
        create(0, "new");
        assertTrue(new File(sd, "new").isDirectory());
        assertTrue(names().contains("new"));
        // An empty name is refused with a toast and creates nothing.
        create(1, "");
        assertEquals(activity.getString(R.string.filemanager_name_empty), ShadowToast.getTextOfLatestToast());
        create(1, "empty.txt");
        assertTrue(new File(sd, "empty.txt").isFile());
        assertTrue(names().contains("empty.txt"));
    }

    /**
     * Menu, New, then folder (0) or file (1), with the name typed in.
     */
    private void create(int kind, String name)
    {
        // Main menu item 0 is New; the next list picks folder or file, and the name goes into the
        // content field.
        click(R.id.menu);
        choose(0);
        choose(kind);
        type(R.id.content, name);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void renamesDeletesAfterConfirmAndShowsAttributes()
    {
        start();
        // The rename dialog's view is itself the EditText holding the new name.
        menu("notes.txt", R.string.filemanager_rename);
        ((EditText) shadowOf(dialog()).getView()).setText("memo.txt");
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(new File(sd, "memo.txt").exists());
        assertEquals("[docs, memo.txt, photo.png, tune.mp3]", names().toString());

        menu("photo.png", R.string.filemanager_delete);
        // Delete asks first: the file survives until both the confirmation and the delete service
        // have run.
        assertTrue(new File(sd, "photo.png").exists());
        press(AlertDialog.BUTTON_POSITIVE);
        runService(FileManagerMainActivity.DelService.class);
        assertFalse(new File(sd, "photo.png").exists());
        assertEquals("[docs, memo.txt, tune.mp3]", names().toString());

        menu("docs", R.string.filemanager_attrs);
        assertEquals("docs", text(R.id.file_name));
        assertEquals("Folder", text(R.id.file_type));
        // docs directly holds one folder (sub) and one file (a.txt).
        assertEquals("1 folders, 1 files", text(R.id.file_contain));
        // The size counts nested files: 5 bytes of a.txt plus 50 of sub/b.jpg gives 55.
        assertEquals("55 B", text(R.id.file_size));
        assertEquals(activity.getString(R.string.filemanager_yes), text(R.id.file_read));
    }

    @Test
    public void copiesAndMovesThroughTheDrawerAndAsksBeforeOverwriting()
    {
        start();
        menu("notes.txt", R.string.filemanager_copy);
        // Copy opens the paste drawer with the one picked entry; the user then browses to the
        // target and presses ok.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.drawer).getVisibility());
        assertEquals(1, ((GridView) activity.findViewById(R.id.pastecontent)).getAdapter().getCount());
        tap("docs");
        click(R.id.ok);
        assertEquals(View.GONE, activity.findViewById(R.id.drawer).getVisibility());
        runService(FileManagerMainActivity.PasteService.class);
        assertTrue(new File(sd, "docs/notes.txt").exists());
        assertTrue(new File(sd, "notes.txt").exists());
        // The grid now shows docs, where the paste landed.
        assertEquals("[sub, a.txt, notes.txt]", names().toString());

        back();
        menu("photo.png", R.string.filemanager_cut);
        tap("docs");
        click(R.id.ok);
        runService(FileManagerMainActivity.PasteService.class);
        assertTrue(new File(sd, "docs/photo.png").exists());
        // A cut removes the source once the paste has run.
        assertFalse(new File(sd, "photo.png").exists());

        menu("a.txt", R.string.filemanager_copy);
        tap("sub");
        // Cancel closes the drawer and empties the selection without starting a job.
        click(R.id.cancel);
        assertEquals(View.GONE, activity.findViewById(R.id.drawer).getVisibility());
        assertTrue(activity.selectedItems.isEmpty());

        // Two backs climb from sub to the card.
        back();
        back();
        menu("notes.txt", R.string.filemanager_copy);
        tap("docs");
        click(R.id.ok);
        // Pasting onto an existing name asks first and starts no service until it is answered.
        assertEquals(activity.getString(R.string.filemanager_samemessage), shadowOf(dialog()).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedService());
        press(AlertDialog.BUTTON_POSITIVE);
        runService(FileManagerMainActivity.PasteService.class);
        assertEquals("[sub, a.txt, notes.txt, photo.png]", names().toString());
    }

    @Test
    public void zipsAFolderAndUnzipsItElsewhereAskingOnClashes()
    {
        start();
        menu("docs", R.string.filemanager_zip);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(new File(sd, "docs.zip").exists());
        assertTrue(names().contains("docs.zip"));
        menu("docs", R.string.filemanager_zip);
        press(AlertDialog.BUTTON_POSITIVE);
        // Zipping again onto an existing archive asks before going on.
        assertEquals(activity.getString(R.string.filemanager_zipsamemessage), shadowOf(dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);

        new File(sd, "out").mkdir();
        // In the unzip dialog, checking the defined-path radio reveals the path field.
        menu("docs.zip", R.string.filemanager_unzip);
        ((RadioButton) dialog().findViewById(R.id.defined_path)).setChecked(true);
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.input_path).getVisibility());
        type(R.id.path, new File(sd, "out").getPath());
        press(AlertDialog.BUTTON_POSITIVE);
        // After unzipping, the screen moves to the target folder; the extracted entries keep their
        // sizes.
        assertEquals(new File(sd, "out").getPath(), address());
        assertEquals(5, new File(sd, "out/docs/a.txt").length());
        assertEquals(50, new File(sd, "out/docs/sub/b.jpg").length());

        // Removing one entry and stamping the other lets the next unzip show which files it wrote.
        new File(sd, "out/docs/a.txt").delete();
        new File(sd, "out/docs/sub/b.jpg").setLastModified(1000000000000L);
        back();
        menu("docs.zip", R.string.filemanager_unzip);
        ((RadioButton) dialog().findViewById(R.id.defined_path)).setChecked(true);
        type(R.id.path, new File(sd, "out").getPath());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.filemanager_samemessage), shadowOf(dialog()).getMessage().toString());
        // Declining the clash keeps existing files, but entries missing from the target are still
        // extracted.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue("the missing file comes back", new File(sd, "out/docs/a.txt").exists());
        assertEquals("the clashing one is kept", 1000000000000L, new File(sd, "out/docs/sub/b.jpg").lastModified());
    }

    @Test
    public void multiSelectCopiesAllAndDeletesTheTickedOnes()
    {
        start();
        click(R.id.menu);
        // Main menu item 1 enters multi-select mode and shows its title bar.
        choose(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title).getVisibility());
        // selectflag ticks every row; operation item 0 copies the ticked rows into the drawer and
        // leaves multi-select mode.
        click(R.id.selectflag);
        click(R.id.operation);
        choose(0);
        assertEquals(4, ((GridView) activity.findViewById(R.id.pastecontent)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.title).getVisibility());
        click(R.id.cancel);

        click(R.id.menu);
        choose(1);
        // In multi-select mode a tap ticks a row instead of opening it.
        tap("notes.txt");
        tap("tune.mp3");
        click(R.id.operation);
        // Operation item 2 deletes the ticked rows after confirmation.
        choose(2);
        press(AlertDialog.BUTTON_POSITIVE);
        runService(FileManagerMainActivity.DelService.class);
        assertEquals("[docs, photo.png]", names().toString());
    }

    @Test
    public void searchesThisFolderOrTheCardWithATypeFilter() throws InterruptedException
    {
        start();
        tap("docs");
        click(R.id.menu);
        // Main menu item 2 opens search, which by default covers the current folder.
        choose(2);
        type(R.id.searchkey, "a");
        press(AlertDialog.BUTTON_POSITIVE);
        await("this folder", "[a.txt]");

        // The second radio button widens the search to the whole card, and spinner position 1
        // limits it to images.
        click(R.id.menu);
        choose(2);
        ((RadioButton) ((android.widget.RadioGroup) dialog().findViewById(R.id.group)).getChildAt(1)).setChecked(true);
        Spinner type = (Spinner) dialog().findViewById(R.id.searchstyle);
        type.setSelection(1);
        idle();
        // the chosen type reads dark on the spinner's light box
        assertTrue(Color.luminance(((TextView) type.getSelectedView()).getCurrentTextColor()) < 0.5f);
        press(AlertDialog.BUTTON_POSITIVE);
        await("images on the card", "[b.jpg, photo.png]");

        click(R.id.menu);
        choose(2);
        type(R.id.searchkey, "nothing");
        press(AlertDialog.BUTTON_POSITIVE);
        // Waits up to about four seconds for the no-result toast.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++)
        {
            Thread.sleep(20);
            idle();
        }
        assertEquals(activity.getString(R.string.filemanager_file_unsearch), ShadowToast.getTextOfLatestToast());
        // A failed search leaves the earlier results on screen.
        assertEquals("the results stay", "[b.jpg, photo.png]", found());
    }

    @Test
    public void busyFilesRefuseOtherJobsButMayStillBeCopied()
    {
        start();
        menu("photo.png", R.string.filemanager_delete);
        // The delete is confirmed, but its service is never run, so photo.png stays busy.
        press(AlertDialog.BUTTON_POSITIVE);
        menu("photo.png", R.string.filemanager_rename);
        // Any other job on a busy file is refused with a toast.
        assertEquals(activity.getString(R.string.filemanager_operation_error), ShadowToast.getTextOfLatestToast());

        menu("notes.txt", R.string.filemanager_copy);
        tap("docs");
        click(R.id.ok);
        // The paste service is never run either, so notes.txt stays busy.
        back();
        menu("notes.txt", R.string.filemanager_cut);
        // Cutting the busy file is refused, raising the toast count from one to two.
        assertEquals(2, ShadowToast.shownToastCount());
        menu("notes.txt", R.string.filemanager_copy);
        // Copying it again raises no toast and keeps the drawer open.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.drawer).getVisibility());
    }

    @Test
    public void pasteIsRefusedWithoutRoomOnTheCard()
    {
        ShadowStatFs.registerStats(sd, 100, 0, 0);
        start();
        menu("photo.png", R.string.filemanager_copy);
        tap("docs");
        click(R.id.ok);
        // The paste is refused with a toast before any service starts.
        assertEquals(activity.getString(R.string.filemanager_without_size), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void theItemMenuOffersPasteWhileTheClipboardHoldsEntriesAndUnzipForArchives() throws IOException
    {
        // An empty file with a zip extension is enough for the menu to offer Unzip.
        write("pack.zip", 0);
        start();
        menu("notes.txt", R.string.filemanager_copy);
        grid().getOnItemLongClickListener().onItemLongClick(grid(), null, names().indexOf("pack.zip"), 0);
        // While the drawer holds the copied entry, the menu adds Paste; archives get Unzip in
        // place of Zip.
        assertEquals("[Copy, Cut, Paste, Delete, Rename, Unzip, Attributes]", labels());
        // Cancel empties the drawer, so the next menu has no Paste.
        click(R.id.cancel);
        grid().getOnItemLongClickListener().onItemLongClick(grid(), null, names().indexOf("notes.txt"), 0);
        assertEquals("[Copy, Cut, Delete, Rename, Zip, Attributes]", labels());
    }

    private String labels()
    {
        List<String> labels = new ArrayList<String>();
        for (int id : activity.menuItemIds)
        {
            labels.add(activity.getString(id));
        }
        return labels.toString();
    }

    @Test
    public void hiddenFilesShowOnlyOnceTheSettingAllowsThem() throws IOException
    {
        write(".hidden", 1);
        start();
        assertFalse(names().contains(".hidden"));
        activity.getSharedPreferences("bbmf_settings", Context.MODE_PRIVATE).edit().putBoolean("hiddenfile", true).commit();
        // The listing is rebuilt on resume, so pausing and resuming picks up the changed setting.
        controller.pause().resume();
        assertTrue(names().contains(".hidden"));
    }
}
