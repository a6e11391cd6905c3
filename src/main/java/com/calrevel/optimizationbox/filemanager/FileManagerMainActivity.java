/*
 * Implements a file browser screen over the SD card or the whole file system, with copy, cut,
 * paste, delete, rename, create, zip, unzip, search, sort and an attributes view. The folder being
 * shown lives in pathStack, and currentPath rebuilds the path string from it. loadDirectory fills
 * fileItems, which the grid adapters read, then posts message 500 so a worker thread measures
 * folder sizes and posts 11 to redraw. Most UI actions, and the results of workers and services,
 * go through MainHandler messages, while fileItems is refilled or copied under lock. Paste and
 * delete run in IntentServices that take a TransferBean, mark its entries with OperationGuard
 * before starting and release them when done, then reload the bean's path through onPathSelected
 * and the static pendingPath that applyPendingPath consumes.
 */
package com.calrevel.optimizationbox.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.IntentService;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevel.optimizationbox.Const;
import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.filemanager.model.FileEntry;
import com.calrevel.optimizationbox.filemanager.model.FileItem;
import com.calrevel.optimizationbox.filemanager.model.TransferBean;
import com.calrevel.optimizationbox.filemanager.util.ListAdapterHelper;
import com.calrevel.optimizationbox.filemanager.util.MimeHelper;
import com.calrevel.optimizationbox.filemanager.util.OperationGuard;
import com.calrevel.optimizationbox.filemanager.util.SettingsStore;
import com.calrevel.optimizationbox.filemanager.util.SizeCalculator;
import com.calrevel.optimizationbox.filemanager.util.SortHelper;
import com.menue.adlibs.admob.AdMob;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * The activity is itself the click, item-click and long-click listener of its views, and the
 * PathCallback through whose onPathSelected dialogs and services ask for a path to be shown again.
 */
public class FileManagerMainActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PathCallback
{

    /**
     * Built and started in onCreate; onPause, onResume and onDestroy pause, resume and destroy
     * this same instance, so it must exist before any of them runs.
     */
    private AdMob adMob;


    /**
     * Filled from the default display in onCreate before the layout is set; being static, it holds
     * the metrics of the most recently created instance.
     */
    public static DisplayMetrics displayMetrics;

    ProgressDialog loadingDialog;
    /**
     * Opened in initViews as the private "bbmf_settings" store; its "hiddenfile" flag decides
     * whether hidden files are listed, so initViews must run before anything reads it.
     */
    SharedPreferences preferences;

    /**
     * Nothing binds this text to pathStack, so every navigation path sets it explicitly after
     * changing the stack.
     */
    private TextView addressView;
    TextView emptyView;
    private RelativeLayout titleLayout;
    /**
     * updateNavIcons shows cellLabelView while browsing from the root (bit 0x10) and homeLabelView
     * while on the SD card (bit 8), hiding the other one.
     */
    private ImageView showStyleView, sortView, menuView,cellLabelView, homeLabelView;
    private RelativeLayout rootLayout;
    /**
     * The operation button posts message 7 for the multi-select menu; ok and cancel end a paste
     * through finishPaste(1) and finishPaste(0).
     */
    private Button operationButton,okButton;
    private Button cancelButton;
    /**
     * Two select-all boxes exist because the list style uses the left one and the tile style the
     * right one; enterSelectMode shows the one for the current style.
     */
    private CheckBox selectAllCheck, rightSelectAllCheck;

    private PackageManager packageManager;

    /**
     * 0 while browsing, 1 in multi-select. While it is 1, a tap ticks a row instead of opening it,
     * a long press shows no menu, back leaves select mode, and the adapters show check boxes.
     */
    public static int selectMode = 0;

    public static int pendingAction = 0;

    // Path reference after switching to a diff path
    public static String pendingPath = "";

    /**
     * Shows fileItems with 1 column and no padding in list style, or 3 columns with 8 px padding
     * in tile style, set whenever the adapter is made.
     */
    GridView fileGrid;
    /**
     * Shows selectedItems inside the drawer through PasteAdapter, made the first time openDrawer
     * shows the drawer.
     */
    private GridView pasteGrid;

    /**
     * Null until a listing with rows is shown; message 8 sets it to null again so that the next
     * showList rebuilds it with the new style's columns.
     */
    BaseAdapter fileAdapter;
    private BaseAdapter pasteAdapter;

    ListAdapterHelper listHelper;

    /**
     * "homefile" while under the SD card and "file" while browsing from the root; "net" has
     * branches with no action. In "file" mode folder sizes come from File.length and are never
     * measured recursively.
     */
    public String browseMode = "homefile";

    /**
     * Rows of the current listing, all FileItem instances, which many methods cast. Workers copy
     * or refill it under lock, while the adapters read it on the main thread.
     */
    List<FileEntry> fileItems = new ArrayList<FileEntry>();
    /**
     * The clipboard: entries marked 0 for copy, 1 for cut or 2 for delete. A new copy or cut
     * replaces it, cancelling the paste or deleting empties it, and a paste leaves it in place.
     */
    List<FileEntry> selectedItems = new ArrayList<FileEntry>();
    /**
     * String ids of the long-press menu in display order, rebuilt by buildItemMenu;
     * ItemMenuListener maps the clicked index back through this list, so it must match the menu
     * that is showing.
     */
    List<Integer> menuItemIds = new ArrayList<Integer>();
    /**
     * Holds the view style, "list" or "tile", and the sort type and order, all read and written
     * here under key 0.
     */
    SettingsStore settingsStore = new SettingsStore(this);
    /**
     * Supplies recursive folder sizes, folder content summaries, type names and free space for the
     * paste check.
     */
    SizeCalculator sizeCalculator = new SizeCalculator();

    /**
     * The first element is always the separator, then one element per path segment; e.g.
     * /mnt/sdcard is ["/", "mnt", "sdcard"], and currentPath joins it back into the path.
     */
    private Stack<String> pathStack = new Stack<String>();

    /**
     * Drawable id for each listed file, filled by cacheIcon for every row loaded. The adapters and
     * showAttributes pass the value to setImageResource, so every shown file needs an entry.
     */
    public Map<File, Integer> iconMap = new HashMap<File, Integer>();

    /**
     * Spinner shown while a search or scan runs; message 700 or 900 shows it and 800 or 1000
     * closes it.
     */
    private ProgressDialog waitDialog;
    private ProgressDialog progressBarDialog;

    /**
     * Guards the clearing, filling and copying of fileItems between the main thread and the worker
     * threads.
     */
    private Object lock = new Object();

    /**
     * Navigation resets this to a single bit: 0x10 while browsing from the root, 8 while browsing
     * the SD card; goBack adds 4. updateNavIcons and the label clicks in onClick read these bits.
     */
    private int stateFlags = 0;

    boolean navigating = false;

    private PopupWindow popupWindow;
    /**
     * Last applied value of the "hiddenfile" preference; applyPendingPath compares it with the
     * stored value and reloads the listing when the setting changed.
     */
    private boolean showHidden = false;

    /**
     * Set by goBack when the stack holds only its first element, after the hint toast; the next
     * back press then finishes the activity. onResume clears it.
     */
    private boolean backRequested = false;

    /**
     * Created together with the activity on the main thread, so messages sent from workers and
     * services are handled there.
     */
    Handler handler = new MainHandler(this);

    /**
     * Passed to every SortHelper.sort call; it is kept for the activity's lifetime and never
     * cleared here.
     */
    HashMap<String,Long> sizeCache = new HashMap<String,Long>();

    /**
     * One runnable shared by every message 500; each run gets a new thread, and the runnable
     * chains those threads through its previous field.
     */
    Runnable refreshTask = new RefreshRunnable(this);

    /**
     * path of sdcard
     */
    String sdCardPath = Environment.getExternalStorageDirectory().getPath();

    /**
     * The last key entered in the search dialog, stored when OK is pressed.
     */
    String searchKeyword = "";
    /**
     * Any value other than 0 or 1 makes sendSearchMessage send nothing.
     */
    int searchScope = 0;    // 0:此文件夹内搜索  1:SD卡内搜索
    /**
     * Index into R.array.searchstyle; matchesSearch handles 0 to 4, and any other value matches no
     * name.
     */
    int searchMode = 0;

    /**
     * Holds the clipboard grid; hidden until openDrawer and hidden again by finishPaste.
     */
    SlidingDrawer drawer;

    /**
     * Binds the views, registers this activity as their listener, picks the style icon, builds the
     * dialogs and posts message 2 so the first SD card listing loads once the launch returns to
     * the message loop.
     */
    private void initViews() {

        rootLayout = (RelativeLayout) findViewById(R.id.relativelayout);
        addressView = (TextView) findViewById(R.id.address);
        addressView.setText(Environment.getExternalStorageDirectory().toString());
        showStyleView = (ImageView) findViewById(R.id.showstyle);
        sortView = (ImageView) findViewById(R.id.sort);
        menuView = (ImageView) findViewById(R.id.menu);
        cellLabelView = (ImageView) findViewById(R.id.label_cell);
        homeLabelView = (ImageView) findViewById(R.id.label_home);
        titleLayout = (RelativeLayout) findViewById(R.id.title);

        operationButton = (Button) findViewById(R.id.operation);
        selectAllCheck = (CheckBox) findViewById(R.id.selectflag);
        rightSelectAllCheck = (CheckBox) findViewById(R.id.rightselectflag);
        okButton = (Button) findViewById(R.id.ok);
        cancelButton = (Button) findViewById(R.id.cancel);

        pasteGrid = (GridView) findViewById(R.id.pastecontent);

        drawer = (SlidingDrawer) findViewById(R.id.drawer);

        //event handler
        showStyleView.setOnClickListener(this);
        sortView.setOnClickListener(this);
        menuView.setOnClickListener(this);
        cellLabelView.setOnClickListener(this);
        homeLabelView.setOnClickListener(this);
        operationButton.setOnClickListener(this);
        selectAllCheck.setOnClickListener(this);
        rightSelectAllCheck.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        fileGrid = (GridView) findViewById(R.id.container);
        fileGrid.setOnItemClickListener(this);
        fileGrid.setOnItemLongClickListener(this);
        fileGrid.setOnScrollListener(new ScrollListener(this));

        emptyView = (TextView) findViewById(R.id.container_empty);
        listHelper = new ListAdapterHelper(this);
        // Opened here, before message 2 is handled, because loadDirectory reads "hiddenfile" from
        // it on every listing.
        preferences = this.getSharedPreferences("bbmf_settings", MODE_PRIVATE);
        packageManager = getPackageManager();
        // The icon shows the style that a tap switches to: the grid icon while in list style and
        // the list icon while in tile style.
        if (settingsStore.getViewStyle().equals("list"))
        {
            showStyleView.setImageResource(R.drawable.filemanager_grid);
        } else if (settingsStore.getViewStyle().equals("tile"))
        {
            showStyleView.setImageResource(R.drawable.filemanager_list);
        }
        // selectMode is static, so it is reset here in case an earlier instance left it at 1.
        selectMode = 0;
        drawer.setVisibility(View.GONE);
        // Posted instead of called, so goToSdCard runs from the message queue after the launch
        // callbacks, onResume included, have finished.
        handler.sendEmptyMessage(2);

        // Not cancelable, so the user cannot dismiss it while a search worker is still filling
        // fileItems; only messages 800 and 1000 close it.
        waitDialog = new ProgressDialog(this);
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitDialog.setCancelable(false);
        waitDialog.setTitle(R.string.filemanager_please_waitting);

        progressBarDialog = new ProgressDialog(this);
        progressBarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBarDialog.setCancelable(false);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setCancelable(false);
        loadingDialog.setTitle("Loading ...");


    }

    /**
     * Flag 0 shows the wait dialog, and every other value dismisses it when it is showing;
     * synchronized so show and dismiss calls do not interleave.
     */
    private synchronized void setProgressVisible(int flag) {
        if (flag == 0)
        {
            waitDialog.show();
        } else if (flag == 1)
        {
            if (waitDialog != null && waitDialog.isShowing())
            {
                waitDialog.dismiss();
            }
        } else
        {
            if (waitDialog != null && waitDialog.isShowing())
            {
                waitDialog.dismiss();
            }
        }
    }

    /**
     * 删除前给出确认提示
     * @param position
     * @param operation
     */
    private void showDeleteConfirm(final int position, final int operation)
    {
        // Operation 1 deletes the whole selection and any other value the row at position, which
        // is why the multi-select path passes position -1.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.filemanager_delete_title);
        builder.setPositiveButton(R.string.filemanager_ok,new DeleteConfirmListener(this,operation,position));
        builder.setNegativeButton(R.string.filemanager_cancel, new CancelListener(this));
        AlertDialog deleteDialog = builder.create();
        deleteDialog.show();
    }

    /**
     * 判断需要剪切的文件是否和粘贴目录中的重名
     */
    private boolean isDuplicateName(FileEntry fileEntity)
    {
        // Compares names only, against the listing shown now, so true means pasting the entry
        // would land on an existing name in the current folder. Both sides must be FileItem rows.
        boolean isDuplicate = false;
        for (FileEntry fileItem:fileItems)
        {
            if (((FileItem) fileItem).getFile().getName().equals(((FileItem) fileEntity).getFile().getName()))
            {
                isDuplicate = true;
                break;
            }
        }
        return isDuplicate;
    }

    //压缩文件重名时给出确认提示
    private void showZipConflict(final int position, final String zipPath, final String newPath)
    {
        // OK replaces the archive at zipPath with a new zip of the row at position; cancel only
        // closes the dialog and leaves both files.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.filemanager_sametitle);
        builder.setMessage(R.string.filemanager_zipsamemessage);
        builder.setPositiveButton(R.string.filemanager_ok, new ZipOkListener(this,position,zipPath));
        builder.setNegativeButton(R.string.filemanager_cancel, new ZipCancelListener(this));
        AlertDialog zipSameDialog = builder.create();
        zipSameDialog.show();

    }

    private void showOverwriteDialog(final List<String> sameFiles, final int position, final String destination)
    {
        // OK extracts every entry and overwrites the existing files; cancel extracts all but the
        // names in sameFiles, so those files keep their contents.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.filemanager_sametitle);
        builder.setMessage(R.string.filemanager_samemessage);
        builder.setPositiveButton(R.string.filemanager_ok, new OverwriteOkListener(this,position,destination));
        builder.setNegativeButton(R.string.filemanager_cancel, new OverwriteCancelListener(this,position,destination,sameFiles));
        AlertDialog overwriteDialog = builder.create();
        overwriteDialog.show();
    }

    /**
     * 设置文件图标标记
     * @param file
     */
    private void cacheIcon(File file)
    {
        // Folders always get the first icon; files are matched by extension below.
        if (file.isDirectory())
        {
            iconMap.put(file, Const.FILE_ICONS[0]);
        } else
        {
            // FILE_ICONS is offset by one from FILE_TYPES because index 0 is the folder icon; e.g.
            // a match in row 2 stores FILE_ICONS[3]. Every row is checked, so a later matching row
            // overwrites an earlier one.
            for (int i = 0; i < Const.FILE_TYPES.length; i++)
            {
                for (int j = 0; j < Const.FILE_TYPES[i].length; j++)
                {
                    if (MimeHelper.getExtension(file).equals(Const.FILE_TYPES[i][j]))
                    {
                        // An index past the end of FILE_ICONS is caught here, leaving any earlier
                        // match or, failing that, the fallback icon below.
                        try
                        {
                            iconMap.put(file, Const.FILE_ICONS[i + 1]);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if (iconMap.get(file) == null)
        {
            iconMap.put(file, Const.FILE_ICONS[Const.FILE_ICONS.length - 1]); // 未匹配到类型时使用最后一个图标
        }
    }

    private void sendSearchMessage(String keyWord)
    {
        // Both scopes send message 700 with "key" and "path"; a non-null key is what tells
        // SearchRunnable to search rather than scan the SD card.
        if (searchScope == 0)
        {
            Message message = new Message();
            message.what = 700;
            Bundle data = new Bundle();
            data.putString("key", keyWord);
            data.putString("path", currentPath());
            message.setData(data);
            handler.sendMessage(message);
        } else if (searchScope == 1)
        {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                Message message = new Message();
                message.what = 700;
                Bundle data = new Bundle();
                data.putString("key", keyWord);
                data.putString("path", Environment.getExternalStorageDirectory().getPath());
                message.setData(data);
                handler.sendMessage(message);
            } else
            {
                Toast.makeText(this, R.string.filemanager_sd_unmounted, Toast.LENGTH_SHORT).show();
            }
        }
    }

    final void goToRoot()
    {
        // The mode is set before loadDirectory because loadDirectory reads it for row sizes and
        // sorting; the address bar shows the separator alone.
        addressView.setText(File.separator);
        this.browseMode = "file";
        pathStack.clear();
        pathStack.push("/");
        loadDirectory("/");
        stateFlags = 0x10;
    }

    final void goToSdCard()
    {
        // Sets the stack from the card's path, so the listing starts at the card root whatever
        // folder was shown before.
        addressView.setText(Environment.getExternalStorageDirectory().toString());
        browseMode = "homefile";
        setPathStack(Environment.getExternalStorageDirectory().toString());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            loadDirectory(currentPath());
        } else
        {
            // With the card unmounted the list is only emptied, so the empty text appears once
            // applyPendingPath runs.
            fileItems.clear();
            Toast.makeText(this, R.string.filemanager_sd_unmounted, Toast.LENGTH_SHORT).show();
        }
        stateFlags = 8;
    }

    private List<String> retainExisting(List<String> existingList,File[] files)
    {
        // Removes in place, through the iterator so the loop survives removal, every path that no
        // file in files has, and returns the same list; e.g. [a, b] against files {b, c} leaves
        // [b].
        Iterator<String> iter = existingList.iterator();
        String s;
        while (iter.hasNext())
        {
            s = iter.next();
            boolean flag = false;
            for (File file:files)
            {
                if (s.equals(file.getPath()))
                {
                    flag = true;
                }
            }
            if (!flag)
            {
                iter.remove();
            }

        }
        return existingList;
    }


    private boolean containsPath(String path,File[] files)
    {
        // A linear scan that stops at the first file whose path equals path; an empty array gives
        // false.
        boolean flag = false;
        for (File file:files)
        {
            if (file.getPath().equals(path))
            {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 用户通过路径导航的切换目录
     * @param path
     * @param newPosition
     */
    public void onPathChanged(String path, int newPosition)
    {
        // Called after a tap has already loaded path. Only the SD card root itself switches to
        // "homefile" with bit 8; deeper folders keep the current mode and flags.
        if (fileItems.size() == 0)
        {
            emptyView.setText(R.string.filemanager_emptyfile);
            fileGrid.setEmptyView(emptyView);
        }
        addressView.setText(path);
        // The comparison is exact, so a path with a trailing separator does not count as the card
        // root.
        if (path.equals(Environment.getExternalStorageDirectory().getPath()))
        {
            browseMode = "homefile";
            stateFlags = 8;
            updateNavIcons();
        }
        navigating = false;
    }

    /**
     * Change the location path in the address bar
     * 根据pendingPath切换路径，或在隐藏文件设置变化时重新加载
     */
    public void applyPendingPath()
    {
        // With no pending path, the listing reloads only when the hidden-files setting differs
        // from showHidden, e.g. after the preference was changed while the screen was away.
        if (pendingPath == null || pendingPath.equals(""))
        {
            if (showHidden != preferences.getBoolean("hiddenfile", false))
            {
                showHidden = preferences.getBoolean("hiddenfile", false);
                loadDirectory(currentPath());
                fileAdapter.notifyDataSetChanged();
            }
        } else
        {
            // The "myimg" token starts an SD card scan through message 900 instead of a listing;
            // the scan refills fileItems on its worker thread later.
            if (pendingPath.equals("myimg"))
            {
                handler.sendEmptyMessage(900);
                pendingPath = "";
                addressView.setText(Environment.getExternalStorageDirectory().toString());
                browseMode = "homefile";
                stateFlags = 8;
                updateNavIcons();
            } else if (pendingPath.equals(File.separator))
            {
                // The separator alone means the root, loaded through goToRoot so that mode and
                // flags are reset together with the stack.
                goToRoot();
                updateNavIcons();
                if (fileAdapter != null)
                {
                    fileAdapter.notifyDataSetChanged();
                }
                pendingPath = "";
            } else
            {
                // A path under the SD card becomes "homefile" and any other absolute path "file";
                // a relative path keeps the current mode and flags.
                if (pendingPath.startsWith(Environment.getExternalStorageDirectory().getPath()))
                {
                    browseMode = "homefile";
                    stateFlags = 8;
                    updateNavIcons();
                } else if (pendingPath.startsWith(File.separator))
                {
                    browseMode = "file";
                    stateFlags = 0x10;
                    updateNavIcons();
                }
                addressView.setText(pendingPath);
                // Loading currentPath rather than pendingPath normalises the path through the
                // stack, e.g. "/mnt//sdcard/" loads as "/mnt/sdcard".
                setPathStack(pendingPath);
                loadDirectory(currentPath());
                if (fileItems.size() == 0)
                {
                    emptyView.setText(R.string.filemanager_emptyfile);
                    fileGrid.setEmptyView(emptyView);
                }
                if (fileAdapter != null)
                {
                    fileAdapter.notifyDataSetChanged();
                }
                pendingPath = "";
            }
        }
        // Runs for every branch above: the adapter is made only once the list has rows, so an
        // empty first listing leaves it null until a later one has content.
        if (fileItems.size() == 0)
        {
            emptyView.setText(R.string.filemanager_emptyfile);
            fileGrid.setEmptyView(emptyView);
        } else
        {
            if (fileAdapter == null)
            {
                if (settingsStore.getViewStyle().equals("list"))
                {
                    fileGrid.setNumColumns(1);
                    fileGrid.setPadding(0, 0, 0, 0);
                    fileAdapter = new ListItemAdapter(this, this);
                } else
                {
                    fileGrid.setNumColumns(3);
                    fileGrid.setPadding(8, 8, 8, 8);
                    fileAdapter = new TileItemAdapter(this, this);
                }
                fileGrid.setAdapter(fileAdapter);
            }
        }
    }

    private void setPathStack(String path)
    {
        // Splitting drops the empty pieces from leading, doubled or trailing separators, so
        // "/mnt/sdcard" gives ["/", "mnt", "sdcard"] and "/" gives just ["/"].
        pathStack.clear();
        String[] subpath = path.split(File.separator);
        pathStack.push(File.separator);
        for (int i = 0; i < subpath.length; i++)
        {
            if (!subpath[i].equals(""))
            {
                pathStack.push(subpath[i]);
            }
        }
    }

    /**
     * 由路径栈拼出当前路径
     */
    final String currentPath()
    {
        String path;
        if (pathStack == null)
        {
            path = null;
        } else
        {
            // A one-element stack yields the separator; otherwise the root element is skipped and
            // every other name gets a leading separator, e.g. ["/", "mnt", "sdcard"] gives
            // "/mnt/sdcard".
            StringBuilder builder = new StringBuilder();
            for (String node : pathStack)
            {
                if (pathStack.size() == 1)
                {
                    builder.append(File.separator);
                    continue;
                }
                if (!node.equals(File.separator))
                {
                    builder.append(File.separator);
                    builder.append(node);
                }
            }
            path = builder.toString();
        }
        return path;
    }

    final void updateNavIcons()
    {
        // Bit 0x10 is tested first, so with both bits set the root state wins; with neither bit
        // set both labels stay as they are.
        if ((stateFlags & 0x10) != 0)
        {
            cellLabelView.setVisibility(View.VISIBLE);
            homeLabelView.setVisibility(View.GONE);
        } else if ((stateFlags & 8) != 0)
        {
            // Nothing changes when the home label is already showing.
            if (homeLabelView.getVisibility() == View.GONE)
            {
                homeLabelView.setVisibility(View.VISIBLE);
                cellLabelView.setVisibility(View.GONE);
            }
        }
    }
    /** Called with the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title bar must be removed before setContentView, and the display metrics are read
        // before the layout is inflated.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        setContentView(R.layout.filemanager_main);
        initViews();
        // initViews opened the preferences just before this, so the first applied hidden-files
        // value is the stored one.
        showHidden = preferences.getBoolean("hiddenfile", false);

        TextView titleTextView = (TextView) findViewById(R.id.header_title);
        titleTextView.setText(getString(R.string.main_list_sub_file_manager));

        // The ad is built and started inside the openxad layout of this screen.
        adMob = new AdMob(this);
        adMob.set("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adMob.buildAd();
        adMob.start((LinearLayout)findViewById(R.id.openxad));

    }


    /***************************************
     * 提供对文件进行压缩
     *
     * @param index
     *            所选的对象
     **************************************/
    final void showCompressDialog(final int index) {
        // 在对文件进行操作之前对文件进行检测
        if (OperationGuard.isInProgress(5, fileItems.get(index)))
        {
            // A row that OperationGuard reports busy under code 5 gets only this toast and no
            // dialog.
            Toast.makeText(this, R.string.filemanager_operation_error, Toast.LENGTH_SHORT).show();
        } else
        {
            final File file = ((FileItem) fileItems.get(index)).getFile();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 列表弹出框中的内容视图
            View chooseView = inflater.inflate(R.layout.filemanager_zip_layout, null);

            RadioGroup pathChoose = (RadioGroup) chooseView.findViewById(R.id.choose_path);
            final RadioButton currentPath = (RadioButton) chooseView.findViewById(R.id.current_path);
            final RadioButton definedPath = (RadioButton) chooseView.findViewById(R.id.defined_path);
            final LinearLayout inputLayout = (LinearLayout) chooseView.findViewById(R.id.input_path);
            final EditText path = (EditText) chooseView.findViewById(R.id.path);
            // Toggles the path box as the radio choice changes; the radio buttons themselves are
            // read only when OK is pressed.
            pathChoose.setOnCheckedChangeListener(new CompressRadioListener(this,inputLayout));
            // The box starts at the current folder, so choosing the other-folder option without
            // editing it still zips here.
            path.setText(currentPath());

            builder.setTitle(R.string.filemanager_zip);
            builder.setView(chooseView);
            // The listener gets the row's index and file as they are now, and both radio buttons
            // and the path box to read at click time.
            builder.setPositiveButton(R.string.filemanager_ok,new CompressOkListener(this,currentPath,file,index,definedPath,path));
            builder.setNegativeButton(R.string.filemanager_cancel, new CompressCancelListener(this));
            AlertDialog compressDialog = builder.create();
            compressDialog.show();
        }
    }


    /***************************************
     * 对文件进行解压缩
     *
     * @param position
     *            所选列表文件的下标
     **************************************/
    @SuppressWarnings("deprecation")
    final void showZipDialog(final int position)
    {
        if (OperationGuard.isInProgress(6,fileItems.get(position)))
        {
            // A row that OperationGuard reports busy under code 6 gets only this toast.
            Toast.makeText(this, R.string.filemanager_operation_error, Toast.LENGTH_SHORT).show();
        } else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 列表弹出框中的内容视图
            View chooseView = inflater.inflate(R.layout.filemanager_zip_layout, null);
            RadioGroup pathChoose = (RadioGroup) chooseView.findViewById(R.id.choose_path);
            final RadioButton currentPath = (RadioButton) chooseView.findViewById(R.id.current_path);
            final RadioButton definedPath = (RadioButton) chooseView.findViewById(R.id.defined_path);
            final LinearLayout inputLayout = (LinearLayout) chooseView.findViewById(R.id.input_path);
            final EditText path = (EditText) chooseView.findViewById(R.id.path);
            pathChoose.setOnCheckedChangeListener(new ZipRadioListener(this,inputLayout));
            // Prefilled with the current folder, as in the zip dialog, so an unedited box unzips
            // here.
            path.setText(currentPath());
            builder.setTitle(R.string.filemanager_unzip);
            builder.setView(chooseView);

            // The listener lists the files the archive would overwrite before extracting anything.
            builder.setPositiveButton(R.string.filemanager_ok,new ZipOkClickListener(this,path,currentPath,position,definedPath));

            builder.setNegativeButton(R.string.filemanager_cancel,new ZipCancelClickListener(this));

            AlertDialog unzipDialog = builder.create();
            unzipDialog.show();

        }
    }

    /**
     * copy一项文件
     *
     * @param position
     */
    final void copyItem(int position)
    {
        if (OperationGuard.isInProgress(0,fileItems.get(position)))
        {
            Toast.makeText(this, R.string.filemanager_operation_error, Toast.LENGTH_SHORT).show();
        } else
        {
            // Replaces the whole clipboard with this one row marked for copy; nothing is copied
            // until a paste.
            selectedItems.clear();
            FileEntry operationItem = fileItems.get(position);
            operationItem.setOperation(0);
            selectedItems.add(operationItem);
            // Redraws the listing so the row's new operation mark shows before the drawer opens.
            fileAdapter.notifyDataSetChanged();
            openDrawer();
        }

    }

    private void openDrawer()
    {
        // Closing first makes the drawer appear collapsed each time; the listeners are registered
        // again with the current handle view.
        drawer.close();
        ImageView handle = (ImageView) drawer.findViewById(R.id.handle);
        drawer.setOnDrawerCloseListener(new DrawerCloseListener(this,handle));
        drawer.setOnDrawerOpenListener(new DrawerOpenListener(this,handle));
        // The paste adapter is made only on first show; finishPaste nulls it, so the next open
        // makes a new one bound to the same clipboard.
        if (drawer.getVisibility() != View.VISIBLE)
        {
            if (pasteAdapter == null)
            {
                pasteAdapter = new PasteAdapter(this, this);
                pasteGrid.setAdapter(pasteAdapter);
            }
            drawer.setVisibility(View.VISIBLE);
        } else
        {
            if (pasteAdapter != null)
            {
                pasteAdapter.notifyDataSetChanged();
            }

        }
    }
    /**
     * 剪切一个文件
     *
     * @param position
     */
    private void cutItem(int position)
    {
        if (OperationGuard.isInProgress(1, fileItems.get(position)))
        {
            Toast.makeText(this, R.string.filemanager_operation_error, Toast.LENGTH_SHORT).show();
        } else
        {
            // Replaces the clipboard with this one row marked for cut; the file moves only when
            // pasted.
            selectedItems.clear();
            FileEntry cuttingItem = fileItems.get(position);
            cuttingItem.setOperation(1);
            selectedItems.add(cuttingItem);
            openDrawer();
        }

    }

    /**
     * 操作删除一个文件
     *
     * @param position
     */
    private void deleteItem(int position)
    {
        if (OperationGuard.isInProgress(2, fileItems.get(position)))
        {
            Toast.makeText(this, R.string.filemanager_operation_error, Toast.LENGTH_SHORT).show();
        } else
        {
            // Runs without asking; the delete confirmation dialog calls this after OK. The
            // single-entry list is marked in progress before the service starts, so further
            // operations on the row are refused until the service releases it.
            List<FileEntry> delList = new ArrayList<FileEntry>();
            fileItems.get(position).setOperation(2);
            delList.add(fileItems.get(position));
            // The instance only sets the static activity field that the running service reads; the
            // system creates the service itself from the class in the intent.
            DelService serviceTask = new DelService();
            serviceTask.setActivity(this);
            Intent intent = new Intent();
            intent.setClass(this, serviceTask.getClass());
            TransferBean bean = new TransferBean();
            bean.setItems(delList);
            // Marked before startService, since the service may finish and release the entries at
            // any time after it starts.
            OperationGuard.markInProgress(delList);
            bean.setPath(currentPath());
            intent.putExtra("bean", bean);
            startService(intent);
            delList.clear();
        }
    }

    /**
     * 对列表文件进行排序
     */
    private void showSortDialog()
    {
        // Picking an item only stores the sort type; the list is sorted when the ascending or
        // descending button stores the order and calls refreshList.
        int checkedItem = 0;
        DialogInterface.OnClickListener action = new SortChoiceListener(this);
        // 创建一个对话构造器
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.filemanager_sort_title);
        if (browseMode.equals("file") || browseMode.equals("homefile"))
        {
            // checkedItem must follow the order of R.array.default_sort: name, type, size, time.
            // An unknown stored type selects the first entry. Outside the file modes the dialog
            // has only a title.
            if (settingsStore.getSortType(0).equals("name"))
            {
                checkedItem = 0;
            } else if (settingsStore.getSortType(0).equals("type"))
            {
                checkedItem = 1;
            } else if (settingsStore.getSortType(0).equals("size"))
            {
                checkedItem = 2;
            } else if (settingsStore.getSortType(0).equals("time"))
            {
                checkedItem = 3;
            }
            builder.setSingleChoiceItems(R.array.default_sort, checkedItem, action);
            builder.setPositiveButton(R.string.filemanager_ascending, new SortAscListener(this));
            builder.setNegativeButton(R.string.filemanager_descending, new SortDescListener(this));
        }
        AlertDialog sortDialog = builder.create();
        sortDialog.show();
    }


    /**
     * 进入多选
     *
     */
    final void enterSelectMode() {
        // Refused on an empty list. The matching select-all box is shown and the adapter is
        // invalidated so every row is redrawn with its check box.
        if (fileItems.size() == 0)
        {
            Toast.makeText(this, R.string.filemanager_without_content, Toast.LENGTH_SHORT).show();
        } else {
            rootLayout.setBackgroundResource(R.drawable.background);
            selectMode = 1;
            showStyleView.setVisibility(View.INVISIBLE);
            if (settingsStore.getViewStyle().equals("list"))
            {
                selectAllCheck.setVisibility(View.VISIBLE);
                rightSelectAllCheck.setVisibility(View.GONE);
            } else if (settingsStore.getViewStyle().equals("tile"))
            {
                rightSelectAllCheck.setVisibility(View.VISIBLE);
                selectAllCheck.setVisibility(View.GONE);
            }
            titleLayout.setVisibility(View.VISIBLE);
            // Invalidating rather than notifying makes the grid rebuild its views, so the check
            // boxes appear on every row.
            fileAdapter.notifyDataSetInvalidated();
        }
    }


    /**
     * 重命名
     *
     * @param position
     */
    final void showRenameDialog(int position)
    {
        if (OperationGuard.isInProgress(7, fileItems.get(position)))
        {
            Toast.makeText(this, R.string.filemanager_operation_error, Toast.LENGTH_SHORT).show();
        } else
        {
            // Both the file and its old name are captured now, so the dialog keeps acting on this
            // file even if the listing reloads while it is open.
            final File renameFile = ((FileItem) fileItems.get(position)).getFile();
            final String oldName = ((FileItem) fileItems.get(position)).getFile().getName();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The box starts with the current name, and leaving it unchanged makes OK do nothing.
            final EditText renameText = new EditText(this);
            renameText.setText(renameFile.getName());
            builder.setTitle(R.string.filemanager_rename);
            builder.setView(renameText);
            builder.setPositiveButton(R.string.filemanager_ok, new RenameOkListener(this,renameText,oldName,renameFile));
            builder.setNegativeButton(R.string.filemanager_cancel, new RenameCancelListener(this));
            AlertDialog reDialog = builder.create();
            reDialog.show();
        }
    }

    /**
     * 显示菜单
     */
    private void showNewMenu()
    {
        DialogInterface.OnClickListener listener = new NewMenuListener(this);
        // The order of these three labels must match NewMenuListener: 0 create, 1 multiple choice,
        // 2 search.
        String[] items = {getString(R.string.filemanager_newfile), getString(R.string.filemanager_multiplechoice),getString(R.string.filemanager_search)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items,listener);
        AlertDialog newMenuDialog = builder.create();
        newMenuDialog.show();
    }


    /**
     * 新建文件、文件夹
     */
    final void showNewFileDialog()
    {
        // The item index is passed on as the flag of showCreateDialog: 0 a folder, 1 a file.
        DialogInterface.OnClickListener listener = new NewFileListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.filemanager_newfile);
        builder.setItems(R.array.makedf,listener);
        AlertDialog creationDialog = builder.create();
        creationDialog.show();
    }

    /***************************************
     * 文件、文件夹具体操作
     *
     * @param flag
     *            标记，0新建文件夹，1新建文件
     **************************************/
    private void showCreateDialog(int flag)
    {
        // Only the SD card mode checks that the card is mounted; in root mode the dialog always
        // opens.
        if (browseMode.equals("homefile")
                && !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            Toast.makeText(this, R.string.filemanager_sd_unmounted, Toast.LENGTH_SHORT).show();
        } else
        {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.filemanager_dialog_file, null);
            EditText edit = (EditText) view.findViewById(R.id.content);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (flag == 0)
            {
                builder.setTitle(R.string.filemanager_makedir);
            } else
            {
                builder.setTitle(R.string.filemanager_makefile);
            }
            builder.setView(view);
            builder.setPositiveButton(R.string.filemanager_ok, new CreateOkListener(this,edit,flag));
            builder.setNegativeButton(R.string.filemanager_cancel, new CreateCancelListener(this));
            AlertDialog addEditDialog = builder.create();
            addEditDialog.show();
        }

    }

    /**
     * 全选左边的checkbox
     */
    final void selectAllLeft()
    {
        // The click has already toggled the box, so its new state is copied to every row.
        if (!selectAllCheck.isChecked())
        {
            for (FileEntry fileEntity:fileItems)
            {
                fileEntity.setChecked(false);
            }
        } else
        {
            for (FileEntry fileEntity:fileItems)
            {
                fileEntity.setChecked(true);
            }
        }
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * 全选右边的checkbox
     */
    final void selectAllRight()
    {
        // The same as selectAllLeft, for the box shown in tile style.
        if (!rightSelectAllCheck.isChecked())
        {
            for (FileEntry fileEntity:fileItems)
            {
                fileEntity.setChecked(false);
            }
        } else
        {
            for (FileEntry fileEntity:fileItems)
            {
                fileEntity.setChecked(true);
            }
        }
        fileAdapter.notifyDataSetChanged();
    }


    /**
     * 退出多选
     *
     */
    final void exitSelectMode()
    {
        // Both select-all boxes and every tick are cleared, so the next select mode starts with
        // nothing ticked.
        rootLayout.setBackgroundResource(R.drawable.background);
        selectMode = 0;
        showStyleView.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.GONE);
        rightSelectAllCheck.setChecked(false);
        selectAllCheck.setChecked(false);
        for (FileEntry fileEntity:fileItems)
        {
            if (fileEntity.isChecked())
            {
                fileEntity.setChecked(false);
            }
        }
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * 显示列表文件操作菜单。
     * @param position
     *            当前列表项的位置下标
     */
    private void showItemMenu(int position)
    {
        // buildItemMenu must run before the listener is used: it rebuilds menuItemIds, which the
        // listener maps clicks through.
        String[] items = buildItemMenu(position);
        DialogInterface.OnClickListener listener = new ItemMenuListener(this,position);

        // 建立弹出框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, listener);
        final AlertDialog itemMenuDialog = builder.create();
        itemMenuDialog.show();
    }

    final void showMultiMenu()
    {
        DialogInterface.OnClickListener listener = new MultiMenuListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The order of R.array.multioperation must match handleMultiOperation: 0 copy, 1 cut, 2
        // delete.
        builder.setItems(R.array.multioperation,listener);
        AlertDialog multiMenuDialog = builder.create();
        multiMenuDialog.show();
    }

    private String[] buildItemMenu(int position)
    {
        // Returns null in modes other than the two file modes, so the dialog then gets no items.
        String[] items = null;
        if (browseMode.equals("homefile") || browseMode.equals("file"))
        {
            File file = ((FileItem) fileItems.get(position)).getFile();
            menuItemIds.clear();
            for (Integer id : Const.MENU_ITEMS)
            {
                menuItemIds.add(id);
            }
            // With a clipboard, paste is inserted at index 2, which shifts every later item one
            // place down.
            if (selectedItems.size() != 0)
            {
                menuItemIds.add(2, R.string.filemanager_paste);
            }
            // For a row whose cached icon is filemanager_warfile, the item at index 4, or at 5
            // once paste has shifted it, is replaced by unzip; e.g. with a clipboard, the item
            // that was at 4 now sits at 5 and is the one replaced.
            if (iconMap.get(file) == R.drawable.filemanager_warfile)
            {
                if (selectedItems.size() != 0)
                {
                    menuItemIds.remove(5);
                    menuItemIds.add(5, R.string.filemanager_unzip);
                } else
                {
                    menuItemIds.remove(4);
                    menuItemIds.add(4, R.string.filemanager_unzip);
                }
            }
            items = new String[menuItemIds.size()];
            for (int i = 0; i < menuItemIds.size(); i++) {
                items[i] = getResources().getString(menuItemIds.get(i));
            }
        } else if (browseMode.equals("net"))
        {

        }
        return items;
    }

    /**
     * 显示当前的文件属性
     *
     * @param index
     *            操作文件的下标
     */
    final void showAttributes(final int index)
    {
        // The listing must still hold this row; its cached icon comes from iconMap.
        final File file = ((FileItem) fileItems.get(index)).getFile();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 列表弹出框中的内容视图
        View attrView = inflater.inflate(R.layout.filemanager_attrs_layout, null);
        ImageView iconImage = (ImageView) attrView.findViewById(R.id.file_icon);
        TextView nameText = (TextView) attrView.findViewById(R.id.file_name);
        TextView typeText = (TextView) attrView.findViewById(R.id.file_type);
        TextView pathText = (TextView) attrView.findViewById(R.id.file_path);
        LinearLayout containLayout = (LinearLayout) attrView.findViewById(R.id.contain);
        TextView containText = (TextView) attrView.findViewById(R.id.file_contain);
        LinearLayout sizeLayout = (LinearLayout) attrView.findViewById(R.id.fillsize_layout);
        TextView sizeText = (TextView) attrView.findViewById(R.id.file_size);
        TextView dateText = (TextView) attrView.findViewById(R.id.file_datamodified);
        TextView readText = (TextView) attrView.findViewById(R.id.file_read);
        TextView writeText = (TextView) attrView.findViewById(R.id.file_write);
        TextView hiddenText = (TextView) attrView.findViewById(R.id.file_hidden);
        iconImage.setImageResource(iconMap.get(file));
        nameText.setText(file.getName());

        typeText.setText(sizeCalculator.getTypeName(file));
        // The path line shows currentPath, the folder being browsed, and not the file's own path.
        pathText.setText(currentPath());

        // The contents line appears only for folders in SD card mode.
        if (file.isFile())
        {
            containLayout.setVisibility(View.GONE);
        } else if (browseMode.equals("homefile"))
        {
            containLayout.setVisibility(View.VISIBLE);
            containText.setText(sizeCalculator.getContainInfo(this, file));
        } else
        {
            containLayout.setVisibility(View.GONE);
        }

        // Size shows the length for files, is hidden for folders in root mode, and is measured
        // recursively for folders otherwise, which can take long on a large tree.
        if (file.isFile())
        {
            sizeLayout.setVisibility(View.VISIBLE);
            sizeText.setText(Formatter.formatFileSize(this, file.length()));
        } else if (browseMode.equals("file"))
        {
            sizeLayout.setVisibility(View.GONE);
        } else
        {
            sizeLayout.setVisibility(View.VISIBLE);
            sizeText.setText(Formatter.formatFileSize(this, sizeCalculator.getSize(file)));
        }

        Date date = new Date(file.lastModified());
        dateText.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date));
        if (file.canRead())
        {
            readText.setText(R.string.filemanager_yes);
        } else
        {
            readText.setText(R.string.filemanager_no);
        }
        if (file.canWrite())
        {
            writeText.setText(R.string.filemanager_yes);
        } else
        {
            writeText.setText(R.string.filemanager_no);
        }
        if (file.isHidden())
        {
            hiddenText.setText(R.string.filemanager_yes);
        } else
        {
            hiddenText.setText(R.string.filemanager_no);
        }

        builder.setTitle(R.string.filemanager_attrs);
        builder.setView(attrView);

        builder.setPositiveButton(R.string.filemanager_ok, new AttrOkListener(this));

        AlertDialog propertyDialog = builder.create();
        propertyDialog.show();
    }

    /**
     * 处理返回键
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back goes through the handler: message 6 leaves select mode and 300 runs goBack;
            // only once goBack has set backRequested does a back press finish the activity.
            if (selectMode == 1)
            {
                handler.sendEmptyMessage(6);
            } else
            {
                if (!backRequested)
                {
                    handler.sendEmptyMessage(300);
                } else
                {
                    this.finish();
                }
            }
        }
        // Returns false for every key, back included, after the message is posted or finish is
        // called.
        return false;
    }

    /**
     * 处理后退键的事件。
     * pathStack为一路径栈，在跳转文件夹的时候添加元素，在此出栈
     * 	逻辑规则：
     * 		1、如果当前堆栈中只有一个路径，则认为是初始路径，提示并标记再次后退时退出程序。
     * 		2、如果当前路径堆栈中有超过一个的路径，则出栈并加载上一级目录。
     */
    public void goBack()
    {
        if (!browseMode.equals("homefile") && !browseMode.equals("file"))
        {
            Toast.makeText(this, R.string.filemanager_back_notfile_error, Toast.LENGTH_SHORT).show();
        } else
        {
            // 当前路径节点个数
            if (pathStack.size() > 1)
            {
                // After popping, a stack holding only the root goes through goToRoot, which also
                // switches to "file" mode; deeper paths reload in the current mode.
                pathStack.pop();
                if (currentPath().equals(File.separator))
                {
                    goToRoot();
                    updateNavIcons();
                }
                else
                {
                    loadDirectory(currentPath());
                }

                // Set after loading, so the bar shows the stack after the pop, e.g. "/mnt" after
                // leaving "/mnt/sdcard".
                addressView.setText(currentPath());

                // An adapter made earlier is only notified; when none exists yet it is made here
                // with the current style's columns.
                if (fileAdapter != null)
                {
                    fileAdapter.notifyDataSetChanged();
                } else
                {
                    if (settingsStore.getViewStyle().equals("list"))
                    {
                        fileGrid.setNumColumns(1);
                        fileGrid.setPadding(0, 0, 0, 0);
                        fileAdapter = new ListItemAdapter(this, this);
                    } else
                    {
                        fileGrid.setNumColumns(3);
                        fileGrid.setPadding(8, 8, 8, 8);
                        fileAdapter = new TileItemAdapter(this, this);
                    }
                    fileGrid.setAdapter(fileAdapter);
                }

            } else
            {
                Toast.makeText(this, R.string.filemanager_backmessage, Toast.LENGTH_SHORT).show();
                backRequested = true;
            }
        }
        // This runs on every goBack call, including right after goToRoot set 0x10. Bit 4 is added
        // to the storage bit, which the label clicks still read.
        stateFlags |= 4;
    }


    /**
     * 打开文件
     */
    public void openFile(File file,String type,int position)
    {
        // With no app for the MIME type, startActivity throws ActivityNotFoundException, which
        // onItemClick catches and turns into a toast.
        Intent intent = new Intent();
        // 标记StartActivity 参数
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 设置为查看所有的操作
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        startActivity(intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Open popups and dialogs are dismissed so they are not left attached to a window that is
        // no longer in front.
        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
        adMob.pause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Cleared so that after leaving and returning, exiting again needs two back presses.
        backRequested = false;
        // A path set while the screen was away, or a change to the hidden-files setting, takes
        // effect here.
        applyPendingPath();
        adMob.resume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();


    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Workers still running after this see a null browseMode, which refreshAfterLoad checks
        // before it sorts or redraws.
        if (browseMode != null)
        {
            browseMode = null;
        }
        if (fileItems != null)
        {
            fileItems.clear();
        }
        if (selectedItems != null)
        {
            selectedItems.clear();
        }
        if (fileAdapter != null)
        {
            fileAdapter = null;
        }
        if (iconMap != null)
        {
            iconMap = null;
        }
        if (pasteAdapter != null)
        {
            pasteAdapter = null;
        }
        if (pathStack != null)
        {
            pathStack.clear();
        }
        if (listHelper != null)
        {
            listHelper = null;
        }

        adMob.destroy();
    }

    @Override
    public void onPathSelected(String path)
    {
        // Only posts message 4002, so it can be called from service and worker threads; the
        // handler sets pendingPath and runs applyPendingPath on the main thread.
        Message message = new Message();
        message.what = 4002;
        Bundle data = new Bundle();
        data.putString("path", path);
        message.setData(data);
        handler.sendMessage(message);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.label_cell:
                // With a location bit set, the label shown at the root leads to the SD card (2)
                // and the label shown on the card leads to the root (1); with stateFlags 0 they
                // swap.
                if ((stateFlags & 0x10) != 0 || (stateFlags & 8) != 0)
                {
                    handler.sendEmptyMessage(2);
                } else
                {
                    handler.sendEmptyMessage(1);
                }

                break;
            case R.id.label_home:
                if ((stateFlags & 0x10) != 0 || (stateFlags & 8) != 0)
                {
                    handler.sendEmptyMessage(1);
                } else
                {
                    handler.sendEmptyMessage(2);
                }

                break;
            case R.id.menu:
                showNewMenu();
                break;
            case R.id.sort:
                showSortDialog();
                break;
            case R.id.showstyle:
                handler.sendEmptyMessage(8);
                break;
            case R.id.operation:
                handler.sendEmptyMessage(7);
                break;
            case R.id.selectflag:
                handler.sendEmptyMessage(9);
                break;
            case R.id.rightselectflag:
                handler.sendEmptyMessage(109);
                break;
            case R.id.ok:
                finishPaste(1);
                break;
            case R.id.cancel:
                finishPaste(0);
                break;
            default:
                // Any other view registered with this listener reloads the SD card.
                handler.sendEmptyMessage(2);
                break;
        }

    }

    /**
     * 列表项点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,int position, long id)
    {
        // Taps in the "net" mode branch below do nothing.
        if (browseMode.equals("homefile") || browseMode.equals("file"))
        {
            if (selectMode == 0)
            {
                if (((FileItem) fileItems.get(position)).getFile().isDirectory())
                {
                    // The stack is replaced with the folder's whole path rather than pushed one
                    // name deeper, which also works for search results from other folders.
                    setPathStack(((FileItem) fileItems.get(position)).getFile().getPath());
                    loadDirectory(currentPath());
                    onPathChanged(currentPath(), position);
                    fileAdapter.notifyDataSetChanged();
                } else
                {
                    // The MIME type comes from MimeHelper; any failure while opening shows the
                    // common error toast.
                    try
                    {
                        openFile(((FileItem) fileItems.get(position)).getFile(), MimeHelper.getMimeType(((FileItem) fileItems.get(position)).getFile()), position);
                    } catch (Exception e)
                    {
                        Toast.makeText(this, R.string.filemanager_common_error, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            } else
            {
                // In select mode a tap only flips the row's tick.
                if (fileItems.get(position).isChecked())
                {
                    fileItems.get(position).setChecked(false);
                } else
                {
                    fileItems.get(position).setChecked(true);
                }
                fileAdapter.notifyDataSetChanged();
            }
        } else if (browseMode.equals("net"))
        {

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view,int position, long id)
    {
        // Returning true consumes the long press so no item click follows; in select mode false
        // lets the tap handling run.
        if (selectMode == 0)
        {
            showItemMenu(position);
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * load directory
     *
     * @param path
     */
    private void loadDirectory(final String path)
    {
        // Clears and refills fileItems on the calling thread, then posts 500 so folder sizes are
        // measured in the background; each add takes the lock, so a worker copying the list never
        // sees it half changed.
        synchronized (lock)
        {
            fileItems.clear();
        }
        File pathF = new File(path);
        if (pathF.exists())
        {
            if (pathF.canRead())
            {
                // 传进来的是文件
                if (pathF.isFile())
                {
                    // A path that names a file lists just that file, unless it is hidden and
                    // hidden files are off; that case returns with an empty list and posts no 500.
                    if (!preferences.getBoolean("hiddenfile", false) && pathF.isHidden())
                    {
                        return;
                    } else
                    {
                        FileItem itemN = new FileItem();
                        itemN.setStatus(0);
                        itemN.setFile(pathF);
                        itemN.setSize(pathF.length());
                        itemN.setChecked(false);
                        cacheIcon(pathF);
                        synchronized (lock)
                        {
                            fileItems.add(itemN);
                        }
                    }
                } else if (pathF.isDirectory())
                {
                    File[] files = pathF.listFiles();
                    // listFiles returns null when the folder cannot be listed; the list then stays
                    // empty and no refresh is posted.
                    if (files == null)
                        return;
                    for (File file:files)
                    {
                        if (preferences.getBoolean("hiddenfile", false)
                                || !file.isHidden())
                        {
                            FileItem itemN = new FileItem();
                            itemN.setStatus(0);
                            itemN.setFile(file);
                            // In "file" mode folders take File.length; in SD card mode they get
                            // -1, which the list adapter shows as blank until the refresh stores
                            // the measured size.
                            if (browseMode.equals("file"))
                            {
                                itemN.setSize(file.length());
                            } else
                            {
                                if (file.isDirectory())
                                {
                                    itemN.setSize(-1L);

                                } else
                                {
                                    itemN.setSize(file.length());
                                }
                            }
                            itemN.setChecked(false);
                            cacheIcon(file);
                            synchronized (lock)
                            {
                                fileItems.add(itemN);
                            }
                        }
                    }
                }
            }

        } else {
            // A missing path gets a toast; an existing path that cannot be read shows an empty
            // list with no toast.
            Toast.makeText(this, R.string.filemanager_markfilemissing, Toast.LENGTH_SHORT).show();
        }
        // Posted before the sort below, so the refresh thread may copy the list in either order;
        // it sorts by size itself when that is the key.
        handler.sendEmptyMessage(500);
        // 按名称、类型、时间排序时在此直接排序
        if (browseMode.equals("homefile") || browseMode.equals("file"))
        {
            // Name, type and time sorts are applied here; size sorting waits for the refresh,
            // since folder sizes are -1 until it has measured them.
            if (settingsStore.getSortType(0).equals("name")
                    || settingsStore.getSortType(0).equals("type")
                    || settingsStore.getSortType(0).equals("time"))
            {
                SortHelper.sort(this, browseMode, settingsStore, packageManager, fileItems, sizeCache);
            }
        }
    }

    /**
     * 判断指定名是否是指定扩展名的类型
     * @param fileName
     *            文件名
     * @return 指定扩展名的类型的文件
     */
    private boolean isMatchingType(String fileName) {
        // The name is lowercased while the suffixes of FILE_TYPES[4] are used as stored, so only
        // lower-case suffixes can match; every suffix is tried even after a match.
        boolean isImage = false;
        for (int i = 0; i < Const.FILE_TYPES[4].length; i++) {
            if (fileName.toLowerCase().endsWith(Const.FILE_TYPES[4][i])) {
                isImage = true;
            }
        }
        return isImage;
    }

    /**
     * 扫描sd卡中匹配类型的文件
     * @param previous
     */
    private void scanSdCard(Thread previous) {

        // collectFiles never returns null, so only the empty case matters. That case sends 1000
        // and returns without waiting on previous. The unmounted case also sends 1000 but still
        // waits 100 ms on previous.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            File[] subpath = Environment.getExternalStorageDirectory().listFiles();
            List<File> files = collectFiles(subpath);
            if (files != null && files.size() == 0)
            {
                // 找不到目标文件
                handler.sendEmptyMessage(1000);
                return;
            }
            // populateList posts 800 and 11, which close the wait dialog and show the new listing.
            populateList(files);
        } else
        {
            Toast.makeText(this, R.string.filemanager_sd_unmounted, Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessage(1000);
        }
        try {
            previous.join(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 查找结束
    }

    private List<File> collectFiles(File[] all)
    {
        // A folder that directly holds at least one matching file is added whole and not descended
        // into; otherwise its children are searched recursively. E.g. /sd/A holding x.m adds A,
        // while /sd/B/C holding y.m adds C.
        List<File> found = new ArrayList<File>();
        for (int i = 0; all != null && i < all.length; i++)
        {
            // A loose matching file is kept only directly in the SD card root; deeper matches are
            // reached through their folder.
            if (all[i].isDirectory())
            {
                File[] subNodes = all[i].listFiles(new DirectoryFilter(this));
                if (subNodes == null || subNodes.length == 0)
                {
                    found.addAll(collectFiles(all[i].listFiles()));
                } else
                {
                    found.add(all[i]);
                }
            } else
            {
                // getParent is null only for a path without a parent, checked before the
                // comparison.
                if (isMatchingType(all[i].getName()) && all[i].getParent() != null && all[i].getParent().equals(sdCardPath))
                {
                    found.add(all[i]);
                }
            }
        }
        return found;
    }

    /**
     * Fills in recursive directory sizes (SD card mode only) and re-sorts when the sort key is
     * size. Message 11 is sent only if path is still the current path, so a listing the user has
     * already left is not redrawn. Finally waits up to timeoutMillis ms for previous; a
     * timeoutMillis of 0 waits until previous ends.
     */
    private void refreshAfterLoad(Thread previous,List<FileEntry> files,String path,long timeoutMillis)
    {
        try
        {
            // Works on the copy made under lock, but the FileItem objects are shared with
            // fileItems, so setSize changes the rows the adapter shows.
            for (FileEntry fileEntity:files)
            {
                if (((FileItem) fileEntity).getFile().isDirectory() && browseMode != null && browseMode.equals("homefile"))
                {
                    long size = sizeCalculator.getSize(((FileItem) fileEntity).getFile());
                    ((FileItem) fileEntity).setSize(size);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (browseMode != null &&
                (
                        (browseMode.equals("homefile")) || browseMode.equals("file")
                )
        )
        {
            // This sort touches fileItems from the worker thread, after all sizes above are known.
            if (settingsStore.getSortType(0).equals("size"))
            {
                SortHelper.sort(this, browseMode, settingsStore, packageManager, fileItems, sizeCache);
            }
            if (currentPath() != null && path.equals(currentPath()))
            {
                handler.sendEmptyMessage(11);
            }
        }
        try
        {
            previous.join(timeoutMillis);// 搜索完毕
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    private void populateList(List<File> files)
    {
        // Unlike loadDirectory, folder sizes are measured here inline outside "file" mode and no
        // 500 is posted; it runs on the search worker thread.
        synchronized (lock)
        {
            fileItems.clear();
        }
        for (File f:files)
        {
            if ( !preferences.getBoolean("hiddenfile",false) && f.isHidden())
            {

            } else {
                FileItem itemN = new FileItem();
                itemN.setStatus(0);
                itemN.setFile(f);
                // Sizes follow the same mode rules as loadDirectory, except that folders are
                // measured at once instead of getting -1.
                if (browseMode.equals("file"))
                {
                    itemN.setSize(f.length());
                } else
                {
                    if (f.isDirectory())
                    {
                        itemN.setSize(sizeCalculator.getSize(f));

                    } else
                    {
                        itemN.setSize(f.length());
                    }
                }
                itemN.setChecked(false);
                cacheIcon(f);
                synchronized (lock)
                {
                    fileItems.add(itemN);
                }
            }
        }
        // 在所有的Item传输完毕之后再填充视图
        handler.sendEmptyMessage(800);
        // Posted after 800, so the wait dialog closes before the list is shown again.
        handler.sendEmptyMessage(11);
    }


    /**
     * On a null or empty result, messages 1000 and 800 leave fileItems untouched, so the
     * previous listing stays. Otherwise populateList replaces it. Then waits up to timeoutMillis
     * ms for previous; a timeoutMillis of 0 waits until previous ends.
     */
    private void searchAndWait(String path,String toSearch,Thread previous,long timeoutMillis)
    {
        List<File> files = findFiles(path, toSearch);
        if (files == null || files.size() == 0)
        {
            handler.sendEmptyMessage(1000);// 给予搜索结果为空的提示
            handler.sendEmptyMessage(800);
        } else {
            populateList(files);
        }
        try
        {
            previous.join(timeoutMillis);// 搜索完毕
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * 查找文件
     *
     * @param baseDirName
     *            起始查询目录
     * @param targetFileName
     *            所要查找的文件名
     */
    private List<File> findFiles(String baseDirName,String targetFileName)
    {
        // Depth first over the whole tree under baseDirName: a matching folder is added before its
        // own matches, and every folder is descended whether or not it matched.
        List<File> fileList = new ArrayList<File>();

        File baseDir = new File(baseDirName); // 创建一个File对象
        // A base that is not a folder returns null, which searchAndWait treats as no result.
        if (!baseDir.isDirectory() || !baseDir.exists())
        { // 判断是否存在及是否是目录
            fileList = null;
        } else
        {
            String tempName = null;
            File[] files = baseDir.listFiles();
            for (int i = 0; files != null && i < files.length; i++)
            {

                if (files[i].isDirectory())
                {
                    tempName = files[i].getName();
                    if (matchesSearch(tempName, targetFileName))
                    {
                        // 判断是否为你要查找的文件名
                        fileList.add(files[i]);
                        // 如果是则加入list中
                    }
                    // The subfolder is known to be a folder here, so the recursive call never
                    // returns null.
                    fileList.addAll(findFiles(files[i].getPath(), targetFileName));
                    // 是目录则递归查找
                } else
                {
                    tempName = files[i].getName();
                    if (matchesSearch(tempName, targetFileName))
                    { // 判断是否为你要查找的文件名
                        fileList.add(files[i]); // 如果是则加入list中
                    }
                }
            }
        }
        return fileList;
    }

    private boolean matchesSearch(String tempName,String targetFileName)
    {
        // Mode 0 matches any name holding the key; modes 1 to 4 also need a suffix from FILE_TYPES
        // row 4, rows 7 and 0, ".apk", or row 9. The key test is case-sensitive, and an empty key
        // matches every name of the mode's types.
        boolean match = false;
        if (searchMode == 0)
        {
            if (tempName.contains(targetFileName))
            {
                match = true;
            }
        } else if(searchMode == 1)
        {
            for (int i = 0; i < Const.FILE_TYPES[4].length; i++)
            {
                if (tempName.toLowerCase().endsWith(Const.FILE_TYPES[4][i]))
                {
                    if (tempName.contains(targetFileName))
                    {
                        match = true;
                    }
                }
            }
        }else if (searchMode == 2)
        {
            // Row 0 is read with the index of row 7, so row 0 must be at least as long as row 7.
            for (int i = 0; i < Const.FILE_TYPES[7].length; i++)
            {
                if (tempName.endsWith(Const.FILE_TYPES[7][i]) || tempName.endsWith(Const.FILE_TYPES[0][i]))
                {
                    if (tempName.contains(targetFileName))
                    {
                        match = true;
                    }
                }
            }
        } else if (searchMode == 3)
        {
            if (tempName.endsWith(".apk"))
            {
                if (tempName.contains(targetFileName))
                {
                    match = true;
                }
            }
        } else if (searchMode == 4)
        {
            for (int i = 0; i < Const.FILE_TYPES[9].length; i++)
            {
                if (tempName.endsWith(Const.FILE_TYPES[9][i]))
                {
                    if (tempName.contains(targetFileName))
                    {
                        match = true;
                    }
                }
            }
        }
        return match;
    }


    /**
     * 刷新列表：重新排序后通知适配器
     */
    final void refreshList()
    {
        // Sorts and redraws only when an adapter exists; without one, the next listing sorts in
        // loadDirectory.
        if (fileAdapter != null)
        {
            SortHelper.sort(this, browseMode, settingsStore, packageManager, fileItems, sizeCache);
            fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 多选操作：0复制，1剪切，2删除
     */
    private void handleMultiOperation(int operation)
    {
        // Rebuilds the clipboard from the ticked rows with the operation code set on each; copy
        // and cut open the drawer, delete asks first. Any other operation leaves the clipboard
        // empty.
        selectedItems.clear();
        for (FileEntry fileEntity:fileItems)
        {
            if (fileEntity.isChecked())
            {
                switch (operation)
                {
                    case 0:
                    case 1:
                    case 2:
                        fileEntity.setOperation(operation);
                        selectedItems.add(fileEntity);
                        break;
                    default:
                        break;
                }
            }
        }
        switch (operation)
        {
            case 0:
            case 1:
                openDrawer();
                break;
            case 2:
                if (selectedItems != null && selectedItems.size() != 0)
                {
                    showDeleteConfirm(-1, 1);
                }
                break;
            default:
                break;
        }
        // Posted, so exitSelectMode clears the ticks only after this method has read them.
        handler.sendEmptyMessage(6);
    }

    final void deleteSelected()
    {
        // Starts the delete service on the clipboard entries with the current folder as the path
        // to show afterwards.
        DelService serviceTask = new DelService();
        serviceTask.setActivity(this);
        Intent intent = new Intent();
        intent.setClass(this, serviceTask.getClass());
        TransferBean bean = new TransferBean();
        bean.setItems(selectedItems);
        OperationGuard.markInProgress(selectedItems);
        bean.setPath(currentPath());
        intent.putExtra("bean", bean);
        startService(intent);
        // Cleared after the service has started, so the drawer, when shown, empties.
        selectedItems.clear();
    }

    private long selectedSize()
    {
        // Sums the sizes stored on the entries, so a folder counts whatever its row holds: -1
        // before the refresh in SD card mode, File.length in root mode, its measured total
        // afterwards.
        long size = 0;
        if (selectedItems.size() != 0)
        {
            for (FileEntry fileEntity:selectedItems)
            {
                size += ((FileItem) fileEntity).getSize();
            }
        }
        return size;
    }

    private void finishPaste(int flag)
    {
        // Flag 0 cancels: the drawer hides and the clipboard empties. Flag 1 pastes into the
        // current folder after checking the clipboard total against free space, and keeps the
        // clipboard.
        if (flag == 0)
        {
            drawer.setVisibility(View.GONE);
            selectedItems.clear();
            pasteAdapter = null;
        }else if (flag == 1)
        {
            if (browseMode.equals("homefile"))
            {
                // The SD card mode checks the card's free space and root mode the root's; any
                // other mode refuses to paste.
                if (selectedSize() > sizeCalculator.getExternalFreeSpace(1))
                {
                    Toast.makeText(this, R.string.filemanager_without_size, Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (browseMode.equals("file"))
            {
                if (selectedSize() > sizeCalculator.getRootFreeSpace(1))
                {
                    Toast.makeText(this, R.string.filemanager_without_size, Toast.LENGTH_SHORT).show();
                    return;
                }
            } else
            {
                Toast.makeText(this, R.string.filemanager_adapter_operation_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // pasteSelected runs first and returns true when it opened the conflict dialog, whose
            // buttons then start the service instead.
            if (!pasteSelected() && selectedItems != null && selectedItems.size() != 0)
            {
                PasteService serviceTask = new PasteService();
                serviceTask.setActivity(this);
                Intent intent = new Intent();
                intent.setClass(this, serviceTask.getClass());
                TransferBean bean = new TransferBean();
                bean.setItems(selectedItems);
                OperationGuard.markInProgress(selectedItems);
                bean.setPath(currentPath());
                intent.putExtra("bean", bean);
                startService(intent);
            }
            drawer.setVisibility(View.GONE);
            pasteAdapter = null;
        }
        // In select mode the ticks and both select-all boxes are cleared after the paste or
        // cancel.
        if (selectMode == 1)
        {
            for (FileEntry fileEntity:fileItems)
            {
                if (fileEntity.isChecked())
                {
                    fileEntity.setChecked(false);
                }
            }
            selectAllCheck.setChecked(false);
            rightSelectAllCheck.setChecked(false);
            fileAdapter.notifyDataSetChanged();
        }
    }

    private boolean pasteSelected()
    {
        // True means a conflict dialog is showing. One entry is checked alone; with several, all
        // that clash are collected, though the dialog's buttons read selectedItems again rather
        // than this list.
        if (selectedItems != null && selectedItems.size() == 1)
        {
            if (isDuplicateName(selectedItems.get(0)))
            {
                showPasteConflict(selectedItems);
                return true;
            }
        } else if (selectedItems != null && selectedItems.size() > 1)
        {
            List<FileEntry> sameFiles = new ArrayList<FileEntry>();
            for (FileEntry fileEntity:selectedItems)
            {
                if (isDuplicateName(fileEntity))
                {
                    sameFiles.add(fileEntity);
                }
            }
            if (sameFiles.size() != 0)
            {
                // The dialog opens when at least one entry clashes, even if the others are free.
                showPasteConflict(sameFiles);
                return true;
            }
        }

        return false;
    }

    /**
     * 剪切，粘贴的过程中需要加入冲突提示
     */
    private void showPasteConflict(final List<FileEntry> sameFileList) {

        // OK pastes the whole clipboard, overwriting; cancel pastes only the entries whose names
        // are free in the current folder.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.filemanager_sametitle);
        builder.setMessage(R.string.filemanager_samemessage);
        builder.setPositiveButton(R.string.filemanager_ok, new PasteOkListener(this));
        builder.setNegativeButton(R.string.filemanager_cancel,new PasteCancelListener(this));
        AlertDialog pasteConflictDialog = builder.create();
        pasteConflictDialog.show();
    }

    /**
     * 显示搜索对话框
     */
    final void showSearchDialog() {
        // 加载布局管理器
        LayoutInflater inflater = LayoutInflater.from(this);
        // Outside the two file modes the dialog has only a title and a cancel button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.filemanager_searchtitle);
        builder.setNegativeButton(R.string.filemanager_cancel, new SearchCancelListener(this));
        if (browseMode.equals("homefile") || browseMode.equals("file"))
        {
            // Scope and type are reset each time the dialog opens, so a search left with the
            // defaults looks in this folder by name.
            searchScope = 0;
            searchMode = 0;
            View mSearchDialogContent = inflater.inflate(R.layout.filemanager_search_layout, null);

            final EditText searchKey = (EditText) mSearchDialogContent.findViewById(R.id.searchkey);
            RadioGroup searchGroup = (RadioGroup) mSearchDialogContent.findViewById(R.id.group);
            Spinner typeSpinner = (Spinner) mSearchDialogContent.findViewById(R.id.searchstyle);
            ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(
                    this, R.array.searchstyle, R.layout.filemanager_simple_spinner_item);
            spinnerAdapter.setDropDownViewResource(R.layout.filemanager_simple_spinner_dropdown_item);

            typeSpinner.setAdapter(spinnerAdapter);
            searchGroup.setOnCheckedChangeListener(new SearchGroupListener(this));
            typeSpinner.setOnItemSelectedListener(new SearchSpinnerListener(this));
            builder.setView(mSearchDialogContent);
            builder.setPositiveButton(R.string.filemanager_ok, new SearchOkListener(this,searchKey));

        }
        AlertDialog mSearchDialog = builder.create();
        mSearchDialog.show();

    }

    /**
     * 更改视图风格
     */
    final void toggleViewStyle()
    {
        // Only stores and shows the new style; message 8 then drops the adapter so showList builds
        // one with the new columns.
        if (settingsStore.getViewStyle().equals("tile"))
        {
            settingsStore.setViewStyle("list");
            showStyleView.setImageResource(R.drawable.filemanager_grid);
        } else
        {
            settingsStore.setViewStyle("tile");
            showStyleView.setImageResource(R.drawable.filemanager_list);
        }
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Runs the screen's jobs on the main thread; the workers and services report here. Message
     * codes: 1 root, 2 SD card, 6 leave select mode, 7 multi-select menu, 8 switch the style, 9 and
     * 109 the left and right select-all boxes, 11 show the list, 300 back, 500 a listing is loaded,
     * 700 search, 800 search done, 900 scan the SD card, 1000 nothing found, 4002 go to a path.
     */
    static class MainHandler extends Handler
    {
        /**
         * The handler holds the activity directly, so messages still queued after onDestroy reach
         * the same instance.
         */
        private FileManagerMainActivity activity;

        /**
         * The search or scan started last; the next one waits for it at its end. An unstarted
         * thread at first, which a join does not wait for.
         */
        private Thread worker = new Thread();

        MainHandler(FileManagerMainActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    activity.goToRoot();
                    activity.updateNavIcons();
                    showList();
                    break;
                case 2:
                    activity.goToSdCard();
                    activity.updateNavIcons();
                    showList();
                    break;
                case 6:
                    activity.exitSelectMode();
                    break;
                case 7:
                    activity.showMultiMenu();
                    break;
                case 8:
                    // The adapter is made anew, with the columns of the new style.
                    activity.toggleViewStyle();
                    activity.fileAdapter = null;
                    showList();
                    break;
                case 9:
                    activity.selectAllLeft();
                    break;
                case 109:
                    activity.selectAllRight();
                    break;
                case 11:
                    showList();
                    break;
                case 300:
                    activity.goBack();
                    break;
                case 500:
                    // Each listing starts a fresh thread on the shared refresh runnable, which
                    // makes it wait for the refresh before it.
                    new Thread(activity.refreshTask).start();
                    break;
                case 700:
                case 900:
                    // The new worker gets the old one: a search waits at its end for the previous
                    // one to finish, a scan at most 100 ms.
                    activity.setProgressVisible(0);
                    worker = new Thread(new SearchRunnable(activity, msg.getData(), worker));
                    worker.start();
                    break;
                case 800:
                    activity.setProgressVisible(1);
                    break;
                case 1000:
                    Toast.makeText(activity, R.string.filemanager_file_unsearch, Toast.LENGTH_SHORT).show();
                    activity.setProgressVisible(1);
                    break;
                case 4002:
                    // A null path from the bundle behaves like an empty one in applyPendingPath.
                    pendingPath = msg.getData().getString("path");
                    showList();
                    break;
                default:
                    break;
            }
        }

        /**
         * applyPendingPath goes to a pending path, makes the adapter once the list has content and
         * shows the empty text otherwise; an adapter made before is told of the new content.
         */
        private void showList()
        {
            activity.applyPendingPath();
            if (activity.fileAdapter != null)
            {
                activity.fileAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A search (message 700, its data holds "key" and "path") or, with no key, a scan of the SD
     * card (message 900), run on a worker thread.
     */
    static class SearchRunnable implements Runnable
    {
        private FileManagerMainActivity activity;
        private Bundle data;
        /**
         * The worker started before this one, joined at the end of the search or scan.
         */
        private Thread previous;

        SearchRunnable(FileManagerMainActivity activity, Bundle data, Thread previous)
        {
            this.activity = activity;
            this.data = data;
            this.previous = previous;
        }

        @Override
        public void run()
        {
            // Message 900 carries no data, so getData gives an empty bundle and the key is null.
            if (data.getString("key") == null)
            {
                activity.scanSdCard(previous);
            } else
            {
                activity.searchAndWait(data.getString("path"), data.getString("key"), previous, 0);
            }
        }
    }

    /**
     * Run on a worker thread after each listing: fills in folder sizes and sorts by size.
     */
    static class RefreshRunnable implements Runnable
    {
        private FileManagerMainActivity activity;

        /**
         * The refresh that ran before this one, waited for at the end so that refreshes finish in
         * order. An unstarted thread at first.
         */
        private Thread previous = new Thread();

        RefreshRunnable(FileManagerMainActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void run()
        {
            List<FileEntry> files;
            // Copies fileItems under lock so that a reload on the main thread cannot change the
            // list while sizes are measured.
            synchronized (activity.lock)
            {
                files = new ArrayList<FileEntry>(activity.fileItems);
            }
            Thread previousRefresh;
            // Several refresh threads share this object, so the swap happens under its monitor:
            // each thread records itself and then waits, with no time limit, for the one recorded
            // before it.
            synchronized (this)
            {
                previousRefresh = previous;
                previous = Thread.currentThread();
            }
            // currentPath is read at the start and compared again after measuring, so leaving the
            // folder meanwhile prevents the redraw.
            activity.refreshAfterLoad(previousRefresh, files, activity.currentPath(), 0);
        }
    }

    /**
     * The listing needs nothing done while it scrolls.
     */
    static class ScrollListener implements AbsListView.OnScrollListener
    {
        ScrollListener(FileManagerMainActivity activity)
        {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
        }
    }

    /**
     * Lets through the files of the scanned type, so that the scan takes a folder holding any of
     * them as a whole.
     */
    static class DirectoryFilter implements FileFilter
    {
        private FileManagerMainActivity activity;

        DirectoryFilter(FileManagerMainActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public boolean accept(File file)
        {
            return file.isFile() && activity.isMatchingType(file.getName());
        }
    }

    /**
     * The list style's rows: icon, name, size and date, and the check box in select mode. The tile
     * and clipboard adapters change the row and the entries.
     */
    static class ListItemAdapter extends BaseAdapter
    {
        /**
         * Used to inflate rows and format sizes; the activity supplies the data.
         */
        protected Context context;
        protected FileManagerMainActivity activity;
        /**
         * Subclasses replace it in their constructors; getView reads it only when inflating.
         */
        protected int layout = R.layout.filemanager_list_item;

        ListItemAdapter(Context context, FileManagerMainActivity activity)
        {
            this.context = context;
            this.activity = activity;
        }

        /**
         * The single hook PasteAdapter overrides to show the clipboard instead of the listing.
         */
        protected List<FileEntry> items()
        {
            return activity.fileItems;
        }

        @Override
        public int getCount()
        {
            return items().size();
        }

        @Override
        public Object getItem(int position)
        {
            return items().get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Ids are positions, so they change whenever the list is reloaded or sorted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;
            // Recycled views keep their old content, so every field is set again below.
            if (view == null)
            {
                view = LayoutInflater.from(context).inflate(layout, parent, false);
            }
            FileItem item = (FileItem) items().get(position);
            File file = item.getFile();
            ((ImageView) view.findViewById(R.id.file_icon)).setImageResource(activity.iconMap.get(file));
            ((TextView) view.findViewById(R.id.file_name)).setText(file.getName());
            TextView sizeText = (TextView) view.findViewById(R.id.file_size);
            // When the row layout has no size view, both the size and the date are skipped.
            if (sizeText != null)
            {
                // A folder's size shows once the refresh has measured it.
                sizeText.setText(item.getSize() < 0 ? "" : Formatter.formatFileSize(context, item.getSize()));
                ((TextView) view.findViewById(R.id.file_datamodified)).setText(
                        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(file.lastModified())));
            }
            CheckBox check = (CheckBox) view.findViewById(R.id.file_check);
            if (check != null)
            {
                // Read from the static selectMode on each bind, so a redraw is needed after the
                // mode changes.
                check.setVisibility(selectMode == 1 ? View.VISIBLE : View.GONE);
                check.setChecked(item.isChecked());
            }
            return view;
        }
    }

    /**
     * The tile style's cells: icon and name, and the check box in select mode.
     */
    static class TileItemAdapter extends ListItemAdapter
    {
        TileItemAdapter(Context context, FileManagerMainActivity activity)
        {
            super(context, activity);
            // Set after the superclass constructor; rows are inflated only later, in getView.
            layout = R.layout.filemanager_tile_item;
        }
    }

    /**
     * The clipboard drawer's cells: the entries copied or cut.
     */
    static class PasteAdapter extends ListItemAdapter
    {
        PasteAdapter(Context context, FileManagerMainActivity activity)
        {
            super(context, activity);
            layout = R.layout.filemanager_paste_item;
        }

        @Override
        protected List<FileEntry> items()
        {
            // Shares the clipboard list, so the drawer shows changes to selectedItems after the
            // next notify.
            return activity.selectedItems;
        }
    }

    /**
     * Works through the bean's entries on its own thread, then releases them and has the screen
     * show the bean's path again. The screen sets itself before each start; the field is static,
     * so the running service, which the system creates, reaches it.
     */
    abstract static class FileTaskService extends IntentService
    {
        static FileManagerMainActivity activity;

        FileTaskService(String name)
        {
            super(name);
        }

        public void setActivity(FileManagerMainActivity activity)
        {
            FileTaskService.activity = activity;
        }

        @Override
        protected void onHandleIntent(Intent intent)
        {
            // The bean was serialized into the intent, so its entries are copies, not the rows of
            // fileItems.
            TransferBean bean = (TransferBean) intent.getSerializableExtra("bean");
            for (FileEntry entry : bean.getItems())
            {
                try
                {
                    handle(((FileItem) entry).getFile(), entry.getOperation(), bean.getPath());
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            // Release runs after every entry, including those whose handling threw IOException.
            OperationGuard.release(bean.getItems());
            // onPathSelected only posts to the handler, so the reload runs on the main thread even
            // though this runs on the service's thread.
            activity.onPathSelected(bean.getPath());
        }

        /**
         * Called once per entry with its file, its operation code and the bean's path; an
         * IOException skips only that entry.
         */
        abstract void handle(File file, int operation, String path) throws IOException;
    }

    /**
     * Copies (operation 0) or moves (1) each entry into the bean's path, replacing what has the same
     * name there: the screen has asked before. An entry pasted onto itself or into itself is left.
     */
    public static class PasteService extends FileTaskService
    {
        public PasteService()
        {
            super("PasteService");
        }

        @Override
        void handle(File source, int operation, String path) throws IOException
        {
            // The target is the destination folder plus the source's own name, e.g. /a/b.txt
            // pasted into /c gives /c/b.txt.
            File target = new File(path, source.getName());
            // Pasting /a into /a itself gives /a/a, which starts with "/a/" and is left; pasting
            // into the source's own folder makes target equal source.
            if (target.equals(source) || target.getPath().startsWith(source.getPath() + File.separator))
            {
                return;
            }
            // An existing target is deleted first, so a folder pasted over a folder replaces it
            // rather than merging into it.
            DelService.deleteAll(target);
            // A move tries a rename first; when renameTo fails, e.g. across file systems, the
            // entry is copied and the source deleted.
            if (operation == 1 && source.renameTo(target))
            {
                return;
            }
            // A copy failing part way leaves the partial target and, for a move, the source
            // untouched, since the deletion below is then skipped.
            copyAll(source, target);
            if (operation == 1)
            {
                DelService.deleteAll(source);
            }
        }

        private static void copyAll(File source, File target) throws IOException
        {
            // Folders are made with mkdirs and filled recursively; children that cannot be listed
            // are skipped.
            if (source.isDirectory())
            {
                target.mkdirs();
                File[] children = source.listFiles();
                for (int i = 0; children != null && i < children.length; i++)
                {
                    copyAll(children[i], new File(target, children[i].getName()));
                }
            } else
            {
                // The output is opened first and closed in finally; copyStream closes the input.
                FileOutputStream out = new FileOutputStream(target);
                try
                {
                    copyStream(new FileInputStream(source), out);
                } finally
                {
                    out.close();
                }
            }
        }
    }

    /**
     * Deletes each entry, folders with all they hold.
     */
    public static class DelService extends FileTaskService
    {
        public DelService()
        {
            super("DelService");
        }

        @Override
        void handle(File file, int operation, String path)
        {
            deleteAll(file);
        }

        static void deleteAll(File file)
        {
            // Children go first, since File.delete removes only empty folders; listFiles returns
            // null for a plain file, so the loop is skipped. The result of delete is not checked.
            File[] children = file.listFiles();
            for (int i = 0; children != null && i < children.length; i++)
            {
                deleteAll(children[i]);
            }
            file.delete();
        }
    }

    /**
     * Writes the input to the output and closes the input; the output stays open.
     */
    static void copyStream(InputStream in, OutputStream out) throws IOException
    {
        try
        {
            // read returns -1 at the end of the stream; each chunk of up to 8192 bytes is written
            // as read.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, count);
            }
        } finally
        {
            in.close();
        }
    }

    /**
     * Closes the dialog; the cancel buttons and the attributes' OK need nothing else.
     */
    static class CancelListener implements DialogInterface.OnClickListener
    {
        CancelListener(FileManagerMainActivity activity)
        {
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();
        }
    }

    static class ZipCancelListener extends CancelListener
    {
        ZipCancelListener(FileManagerMainActivity activity)
        {
            super(activity);
        }
    }

    static class CompressCancelListener extends CancelListener
    {
        CompressCancelListener(FileManagerMainActivity activity)
        {
            super(activity);
        }
    }

    static class ZipCancelClickListener extends CancelListener
    {
        ZipCancelClickListener(FileManagerMainActivity activity)
        {
            super(activity);
        }
    }

    static class RenameCancelListener extends CancelListener
    {
        RenameCancelListener(FileManagerMainActivity activity)
        {
            super(activity);
        }
    }

    static class CreateCancelListener extends CancelListener
    {
        CreateCancelListener(FileManagerMainActivity activity)
        {
            super(activity);
        }
    }

    static class SearchCancelListener extends CancelListener
    {
        SearchCancelListener(FileManagerMainActivity activity)
        {
            super(activity);
        }
    }

    static class AttrOkListener extends CancelListener
    {
        AttrOkListener(FileManagerMainActivity activity)
        {
            super(activity);
        }
    }

    /**
     * Operation 0 deletes the row at position, 1 the multi-select selection.
     */
    static class DeleteConfirmListener implements DialogInterface.OnClickListener
    {
        private FileManagerMainActivity activity;
        private int operation;
        private int position;

        DeleteConfirmListener(FileManagerMainActivity activity, int operation, int position)
        {
            this.activity = activity;
            this.operation = operation;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            if (operation == 1)
            {
                activity.deleteSelected();
            } else
            {
                activity.deleteItem(position);
            }
        }
    }

    /**
     * Shows the path box while "other folder" is checked.
     */
    static class CompressRadioListener implements RadioGroup.OnCheckedChangeListener
    {
        private LinearLayout inputLayout;

        CompressRadioListener(FileManagerMainActivity activity, LinearLayout inputLayout)
        {
            this.inputLayout = inputLayout;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            inputLayout.setVisibility(checkedId == R.id.defined_path ? View.VISIBLE : View.GONE);
        }
    }

    static class ZipRadioListener extends CompressRadioListener
    {
        ZipRadioListener(FileManagerMainActivity activity, LinearLayout inputLayout)
        {
            super(activity, inputLayout);
        }
    }

    /**
     * Zips the row into "name.zip" in the current or the given folder; an archive already there is
     * replaced only after the zip conflict dialog.
     */
    static class CompressOkListener implements DialogInterface.OnClickListener
    {
        private FileManagerMainActivity activity;
        private RadioButton currentPath;
        private File file;
        private int index;
        private EditText path;

        CompressOkListener(FileManagerMainActivity activity, RadioButton currentPath, File file, int index,
                RadioButton definedPath, EditText path)
        {
            this.activity = activity;
            this.currentPath = currentPath;
            this.file = file;
            this.index = index;
            this.path = path;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // The radio state is read at click time; with the other-folder option the box text is
            // used as typed.
            String dir = currentPath.isChecked() ? activity.currentPath() : path.getText().toString();
            // The archive is named after the row, e.g. a folder docs becomes docs.zip in the
            // chosen folder.
            File zipFile = new File(dir, file.getName() + ".zip");
            if (zipFile.exists())
            {
                activity.showZipConflict(index, zipFile.getPath(), dir);
            } else
            {
                compress(activity, file, zipFile);
            }
        }

        /**
         * A folder goes in under its own name, so that unzipping gives the folder back. The
         * screen then shows the archive's folder.
         */
        static void compress(FileManagerMainActivity activity, File file, File zipFile)
        {
            try
            {
                // A folder that does not exist makes this FileOutputStream fail, which the catch
                // below reports as a toast.
                ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
                try
                {
                    addEntry(out, file, file.getName());
                } finally
                {
                    out.close();
                }
                // Shown only after the archive is complete; a failure leaves whatever was written
                // on disk.
                activity.onPathSelected(zipFile.getParent());
            } catch (IOException e)
            {
                Toast.makeText(activity, R.string.filemanager_common_error, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }

        private static void addEntry(ZipOutputStream out, File file, String name) throws IOException
        {
            if (file.isDirectory())
            {
                // Folder entries end with "/" so that ZipEntry.isDirectory is true for them; e.g.
                // docs holding a.txt gives "docs/" and then "docs/a.txt".
                out.putNextEntry(new ZipEntry(name + "/"));
                out.closeEntry();
                File[] children = file.listFiles();
                for (int i = 0; children != null && i < children.length; i++)
                {
                    addEntry(out, children[i], name + "/" + children[i].getName());
                }
            } else
            {
                out.putNextEntry(new ZipEntry(name));
                // copyStream closes the file input but leaves the zip stream open for the next
                // entry.
                copyStream(new FileInputStream(file), out);
                out.closeEntry();
            }
        }
    }

    /**
     * Replaces the archive at zipPath with a new zip of the row.
     */
    static class ZipOkListener implements DialogInterface.OnClickListener
    {
        private FileManagerMainActivity activity;
        private int position;
        private String zipPath;

        ZipOkListener(FileManagerMainActivity activity, int position, String zipPath)
        {
            this.activity = activity;
            this.position = position;
            this.zipPath = zipPath;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // The row is found again by position, so the listing must not have changed since the
            // dialog opened.
            CompressOkListener.compress(activity, ((FileItem) activity.fileItems.get(position)).getFile(), new File(zipPath));
        }
    }

    /**
     * Unzips the row's archive into the current or the given folder. Files it would overwrite are
     * listed first, and the overwrite dialog asks about them.
     */
    static class ZipOkClickListener implements DialogInterface.OnClickListener
    {
        private FileManagerMainActivity activity;
        private EditText path;
        private RadioButton currentPath;
        private int position;

        ZipOkClickListener(FileManagerMainActivity activity, EditText path, RadioButton currentPath, int position,
                RadioButton definedPath)
        {
            this.activity = activity;
            this.path = path;
            this.currentPath = currentPath;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // The destination is resolved at click time, exactly as in the zip dialog.
            String dir = currentPath.isChecked() ? activity.currentPath() : path.getText().toString();
            List<String> sameFiles = new ArrayList<String>();
            try
            {
                ZipFile zip = new ZipFile(((FileItem) activity.fileItems.get(position)).getFile());
                try
                {
                    Enumeration<? extends ZipEntry> entries = zip.entries();
                    while (entries.hasMoreElements())
                    {
                        ZipEntry entry = entries.nextElement();
                        // Only file entries count as clashes; folders that already exist are
                        // merged into.
                        if (!entry.isDirectory() && new File(dir, entry.getName()).exists())
                        {
                            sameFiles.add(entry.getName());
                        }
                    }
                } finally
                {
                    zip.close();
                }
            } catch (IOException e)
            {
                Toast.makeText(activity, R.string.filemanager_common_error, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                return;
            }
            // With no clash everything is extracted at once, with an empty skip list.
            if (sameFiles.size() == 0)
            {
                unzip(activity, position, dir, sameFiles);
            } else
            {
                activity.showOverwriteDialog(sameFiles, position, dir);
            }
        }

        /**
         * Extracts every entry but those named in skip into dir, then shows dir.
         */
        static void unzip(FileManagerMainActivity activity, int position, String dir, List<String> skip)
        {
            try
            {
                ZipFile zip = new ZipFile(((FileItem) activity.fileItems.get(position)).getFile());
                try
                {
                    Enumeration<? extends ZipEntry> entries = zip.entries();
                    while (entries.hasMoreElements())
                    {
                        ZipEntry entry = entries.nextElement();
                        // Entry names are resolved against dir as stored in the archive, so
                        // subfolder structure is kept.
                        File target = new File(dir, entry.getName());
                        if (entry.isDirectory())
                        {
                            target.mkdirs();
                        } else if (!skip.contains(entry.getName()))
                        {
                            // Parent folders are made even when the archive has no folder entries
                            // for them.
                            target.getParentFile().mkdirs();
                            FileOutputStream out = new FileOutputStream(target);
                            try
                            {
                                copyStream(zip.getInputStream(entry), out);
                            } finally
                            {
                                out.close();
                            }
                        }
                    }
                } finally
                {
                    zip.close();
                }
                // Shown only after the whole archive is extracted; an error stops at the failing
                // entry and leaves what was written.
                activity.onPathSelected(dir);
            } catch (IOException e)
            {
                Toast.makeText(activity, R.string.filemanager_common_error, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Unzips, overwriting. The position is the archive's row.
     */
    static class OverwriteOkListener implements DialogInterface.OnClickListener
    {
        private FileManagerMainActivity activity;
        private int position;
        private String destination;

        OverwriteOkListener(FileManagerMainActivity activity, int position, String destination)
        {
            this.activity = activity;
            this.position = position;
            this.destination = destination;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            ZipOkClickListener.unzip(activity, position, destination, new ArrayList<String>());
        }
    }

    /**
     * Unzips all but the files that are already there.
     */
    static class OverwriteCancelListener implements DialogInterface.OnClickListener
    {
        private FileManagerMainActivity activity;
        private int position;
        private String destination;
        private List<String> sameFiles;

        OverwriteCancelListener(FileManagerMainActivity activity, int position, String destination, List<String> sameFiles)
        {
            this.activity = activity;
            this.position = position;
            this.destination = destination;
            this.sameFiles = sameFiles;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            ZipOkClickListener.unzip(activity, position, destination, sameFiles);
        }
    }

    /**
     * Stores the chosen sort key; the ascending and descending buttons then sort.
     */
    static class SortChoiceListener implements DialogInterface.OnClickListener
    {
        /**
         * In the order of R.array.default_sort.
         */
        private static final String[] SORT_TYPES = { "name", "type", "size", "time" };

        private FileManagerMainActivity activity;

        SortChoiceListener(FileManagerMainActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // which indexes SORT_TYPES directly, e.g. 2 stores "size".
            activity.settingsStore.setSortType(0, SORT_TYPES[which]);
        }
    }

    /**
     * Stores the order and sorts the listing again.
     */
    static class SortAscListener implements DialogInterface.OnClickListener
    {
        private FileManagerMainActivity activity;
        private String order;

        SortAscListener(FileManagerMainActivity activity)
        {
            // The ascending listener passes "asc"; SortDescListener reuses this class with "desc".
            this(activity, "asc");
        }

        SortAscListener(FileManagerMainActivity activity, String order)
        {
            this.activity = activity;
            this.order = order;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            activity.settingsStore.setSortOrder(0, order);
            // refreshList sorts and redraws only when an adapter exists.
            activity.refreshList();
        }
    }

    static class SortDescListener extends SortAscListener
    {
        SortDescListener(FileManagerMainActivity activity)
        {
            super(activity, "desc");
        }
    }

    /**
     * Renames the file in its folder. An empty name is refused, an unchanged one does nothing, and
     * a name already taken there fails rather than replacing the other file.
     */
    static class RenameOkListener implements DialogInterface.OnClickListener
    {
        private FileManagerMainActivity activity;
        private EditText renameText;
        private String oldName;
        private File renameFile;

        RenameOkListener(FileManagerMainActivity activity, EditText renameText, String oldName, File renameFile)
        {
            this.activity = activity;
            this.renameText = renameText;
            this.oldName = oldName;
            this.renameFile = renameFile;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            String name = renameText.getText().toString();
            // The name is used as typed, with no trimming.
            if (name.equals(""))
            {
                Toast.makeText(activity, R.string.filemanager_name_empty, Toast.LENGTH_SHORT).show();
            } else if (!name.equals(oldName))
            {
                File target = new File(renameFile.getParentFile(), name);
                // The existence test comes first because File.renameTo may replace an existing
                // target; a false result from renameTo also counts as failure.
                if (target.exists() || !renameFile.renameTo(target))
                {
                    Toast.makeText(activity, R.string.filemanager_common_error, Toast.LENGTH_SHORT).show();
                }
                // The folder is reloaded after a failed rename as well as after a successful one.
                activity.onPathSelected(activity.currentPath());
            }
        }
    }

    /**
     * 0 new folder or file, 1 multiple choice, 2 search.
     */
    static class NewMenuListener implements DialogInterface.OnClickListener
    {
        private FileManagerMainActivity activity;

        NewMenuListener(FileManagerMainActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            if (which == 0)
            {
                activity.showNewFileDialog();
            } else if (which == 1)
            {
                activity.enterSelectMode();
            } else
            {
                // Any index other than 0 or 1 opens the search dialog.
                activity.showSearchDialog();
            }
        }
    }

    /**
     * 0 folder, 1 file (R.array.makedf).
     */
    static class NewFileListener implements DialogInterface.OnClickListener
    {
        private FileManagerMainActivity activity;

        NewFileListener(FileManagerMainActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            activity.showCreateDialog(which);
        }
    }

    /**
     * Makes the folder (flag 0) or empty file in the current folder. An empty name is refused, and
     * a name already taken fails.
     */
    static class CreateOkListener implements DialogInterface.OnClickListener
    {
        private FileManagerMainActivity activity;
        private EditText edit;
        private int flag;

        CreateOkListener(FileManagerMainActivity activity, EditText edit, int flag)
        {
            this.activity = activity;
            this.edit = edit;
            this.flag = flag;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            String name = edit.getText().toString();
            if (name.equals(""))
            {
                Toast.makeText(activity, R.string.filemanager_name_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // Made in the folder being shown, as the stack gives it now.
            File file = new File(activity.currentPath(), name);
            boolean made = false;
            try
            {
                // mkdir makes only the last level and returns false when the name exists;
                // createNewFile returns false for an existing name and throws when the folder
                // cannot be written, which counts as failure.
                made = flag == 0 ? file.mkdir() : file.createNewFile();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            if (made)
            {
                activity.onPathSelected(activity.currentPath());
            } else
            {
                Toast.makeText(activity, R.string.filemanager_common_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The long-press menu: the label's string id (menuItemIds) names the job.
     */
    static class ItemMenuListener implements DialogInterface.OnClickListener
    {
        private FileManagerMainActivity activity;
        private int position;

        ItemMenuListener(FileManagerMainActivity activity, int position)
        {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Switches on the string id rather than the index, so items shifted by paste or
            // replaced by unzip still reach the right job.
            switch (activity.menuItemIds.get(which))
            {
                case R.string.filemanager_copy:
                    activity.copyItem(position);
                    break;
                case R.string.filemanager_cut:
                    activity.cutItem(position);
                    break;
                case R.string.filemanager_paste:
                    // Paste from the long-press menu pastes into the current folder, not into the
                    // pressed row.
                    activity.finishPaste(1);
                    break;
                case R.string.filemanager_delete:
                    // Operation 0 makes the confirmation delete only this row.
                    activity.showDeleteConfirm(position, 0);
                    break;
                case R.string.filemanager_rename:
                    activity.showRenameDialog(position);
                    break;
                case R.string.filemanager_zip:
                    activity.showCompressDialog(position);
                    break;
                case R.string.filemanager_unzip:
                    activity.showZipDialog(position);
                    break;
                case R.string.filemanager_attrs:
                    activity.showAttributes(position);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 0 copy, 1 cut, 2 delete the ticked entries (R.array.multioperation).
     */
    static class MultiMenuListener implements DialogInterface.OnClickListener
    {
        private FileManagerMainActivity activity;

        MultiMenuListener(FileManagerMainActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // which is passed on as the operation code, so the array order must stay copy, cut,
            // delete.
            activity.handleMultiOperation(which);
        }
    }

    /**
     * Pastes the whole clipboard, overwriting what has the same name.
     */
    static class PasteOkListener implements DialogInterface.OnClickListener
    {
        private FileManagerMainActivity activity;

        PasteOkListener(FileManagerMainActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // The whole clipboard is pasted, including the entries with free names.
            paste(activity, activity.selectedItems);
        }

        /**
         * Starts PasteService on the entries into the current folder, as finishPaste does.
         */
        static void paste(FileManagerMainActivity activity, List<FileEntry> items)
        {
            PasteService serviceTask = new PasteService();
            serviceTask.setActivity(activity);
            Intent intent = new Intent(activity, PasteService.class);
            TransferBean bean = new TransferBean();
            bean.setItems(items);
            // Unlike finishPaste, no free-space check is made before the service starts.
            OperationGuard.markInProgress(items);
            bean.setPath(activity.currentPath());
            intent.putExtra("bean", bean);
            activity.startService(intent);
        }
    }

    /**
     * Pastes only the entries whose names are free here.
     */
    static class PasteCancelListener implements DialogInterface.OnClickListener
    {
        private FileManagerMainActivity activity;

        PasteCancelListener(FileManagerMainActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            List<FileEntry> items = new ArrayList<FileEntry>();
            for (FileEntry entry : activity.selectedItems)
            {
                // Compared with the listing shown now, the same test that found the clashes.
                if (!activity.isDuplicateName(entry))
                {
                    items.add(entry);
                }
            }
            // When every entry clashes nothing is started.
            if (items.size() != 0)
            {
                PasteOkListener.paste(activity, items);
            }
        }
    }

    /**
     * The scope: the first button searches this folder (0), the second the SD card (1).
     */
    static class SearchGroupListener implements RadioGroup.OnCheckedChangeListener
    {
        private FileManagerMainActivity activity;

        SearchGroupListener(FileManagerMainActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            // The checked button's index among the group's children, so the order of the buttons
            // in the layout decides the scope.
            activity.searchScope = group.indexOfChild(group.findViewById(checkedId));
        }
    }

    /**
     * The type filter, in the order of R.array.searchstyle.
     */
    static class SearchSpinnerListener implements AdapterView.OnItemSelectedListener
    {
        private FileManagerMainActivity activity;

        SearchSpinnerListener(FileManagerMainActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // The position is stored as the search mode that matchesSearch reads.
            activity.searchMode = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
        }
    }

    /**
     * Stores the typed key and sends the search with the scope and type chosen in the dialog; an
     * empty key matches every name of the chosen type.
     */
    static class SearchOkListener implements DialogInterface.OnClickListener
    {
        private FileManagerMainActivity activity;
        private EditText searchKey;

        SearchOkListener(FileManagerMainActivity activity, EditText searchKey)
        {
            this.activity = activity;
            this.searchKey = searchKey;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // The key is kept on the activity before the message is sent.
            activity.searchKeyword = searchKey.getText().toString();
            activity.sendSearchMessage(activity.searchKeyword);
        }
    }

    /**
     * The open drawer marks its handle and shows the clipboard as it is now.
     */
    static class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener
    {
        private FileManagerMainActivity activity;
        private ImageView handle;

        DrawerOpenListener(FileManagerMainActivity activity, ImageView handle)
        {
            this.activity = activity;
            this.handle = handle;
        }

        @Override
        public void onDrawerOpened()
        {
            // The selected state of the handle marks the drawer as open; the close listener clears
            // it.
            handle.setSelected(true);
            if (activity.pasteAdapter != null)
            {
                activity.pasteAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears the handle's selected state that the open listener set.
     */
    static class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener
    {
        private ImageView handle;

        DrawerCloseListener(FileManagerMainActivity activity, ImageView handle)
        {
            this.handle = handle;
        }

        @Override
        public void onDrawerClosed()
        {
            handle.setSelected(false);
        }
    }

}
