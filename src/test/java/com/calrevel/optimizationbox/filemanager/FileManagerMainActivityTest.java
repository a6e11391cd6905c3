package com.calrevel.optimizationbox.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calrevel.optimizationbox.R;
import com.calrevel.optimizationbox.filemanager.model.FileItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileManagerMainActivityTest
{
    private File sd;
    private FileManagerMainActivity activity;

    @Before
    public void setUp() throws IOException
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sd = Environment.getExternalStorageDirectory();
        write(new File(sd, "docs/a.txt"), 5);
        write(new File(sd, "docs/sub/b.jpg"), 50);
        write(new File(sd, "notes.txt"), 10);
        write(new File(sd, "photo.png"), 100);
        FileManagerMainActivity.selectMode = 0;
        FileManagerMainActivity.pendingPath = "";
    }

    private static void write(File file, int size) throws IOException
    {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
    }

    private void start()
    {
        activity = Robolectric.buildActivity(FileManagerMainActivity.class).setup().get();
        idle();
    }

    private void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GridView grid()
    {
        return (GridView) activity.findViewById(R.id.container);
    }

    private List<String> names()
    {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid().getAdapter().getCount(); i++)
        {
            names.add(((FileItem) grid().getAdapter().getItem(i)).getFile().getName());
        }
        return names;
    }

    private int row(String name)
    {
        return names().indexOf(name);
    }

    private void click(int id)
    {
        activity.findViewById(id).performClick();
        idle();
    }

    private void tap(String name)
    {
        grid().performItemClick(null, row(name), 0);
        idle();
    }

    private String address()
    {
        return ((TextView) activity.findViewById(R.id.address)).getText().toString();
    }

    @Test
    public void browsesTheCardOpensFoldersGoesBackAndSwitchesStorage()
    {
        start();
        assertEquals(sd.getPath(), address());
        assertEquals("[docs, notes.txt, photo.png]", names().toString());
        tap("docs");
        assertEquals(new File(sd, "docs").getPath(), address());
        assertEquals("[sub, a.txt]", names().toString());
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        idle();
        assertEquals(sd.getPath(), address());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.label_home).getVisibility());
        click(R.id.label_home);
        assertEquals("/", address());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.label_cell).getVisibility());
        click(R.id.label_cell);
        assertEquals(sd.getPath(), address());
    }
}
