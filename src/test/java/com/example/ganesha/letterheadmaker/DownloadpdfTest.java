/*
 * Runs Downloadpdf under Robolectric against files made in the Letterhead folder of emulated
 * external storage. The first test's mkdir must succeed, so each test starts without the folder.
 */
package com.example.ganesha.letterheadmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

/** The saved files: the grid of the Letterhead folder, and a tap that opens a file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadpdfTest {
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Letterhead");

    /**
     * Sets the modification time so that the test controls the order. createNewFile fails on a
     * name that already exists, which catches duplicates.
     */
    private void save(String name, long modified) throws Exception {
        File file = new File(folder, name);
        assertTrue(file.createNewFile());
        assertTrue(file.setLastModified(modified));
    }

    @Test
    public void listsFilesNewestFirstAndTapOpensThePdfThroughTheFileProvider() throws Exception {
        assertTrue(folder.mkdir());
        save("old.pdf", 1_000_000L);
        save("newest.pdf", 3_000_000L);
        save("middle.pdf", 2_000_000L);
        // Registers a viewer activity with a filter for content: URIs of type application/pdf, so
        // the VIEW intent started on a tap has an activity to resolve to.
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.PdfViewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType("application/pdf");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(viewer);
        packageManager.addIntentFilterForActivity(viewer, filter);

        Downloadpdf activity = Robolectric.setupActivity(Downloadpdf.class);
        RecyclerView grid = activity.findViewById(R.id.downloadrec);
        // The expected order is by last-modified time, newest first (3_000_000, then 2_000_000,
        // then 1_000_000), not by name or creation order.
        String[] expected = {"newest.pdf", "middle.pdf", "old.pdf"};
        for (int i = 0; i < expected.length; i++) {
            // The cast holds because the root view of the activity_grid_single cell is the
            // down_name TextView itself.
            TextView cell = (TextView) grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(expected[i], cell.getText().toString());
        }

        // Position 1 is middle.pdf, so the URI's last segment shows that the tapped position is
        // opened, not the first file.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/pdf", started.getType());
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = started.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.letterheadmaker.businesslettermakers.creator", uri.getAuthority());
        assertEquals("middle.pdf", uri.getLastPathSegment());
    }

    @Test
    public void emptyOrUnreadableFolderLeavesTheGridWithoutAdapter() throws Exception {
        // Nothing has been saved yet, so the folder is missing. The activity creates it, but
        // because it finds no files it never sets an adapter.
        Downloadpdf empty = Robolectric.setupActivity(Downloadpdf.class);
        assertNull(((RecyclerView) empty.findViewById(R.id.downloadrec)).getAdapter());
        assertTrue(folder.isDirectory());

        // A plain file with the folder's name makes listFiles return null. That case must also
        // leave the grid without an adapter.
        assertTrue(folder.delete() && folder.createNewFile());
        Downloadpdf unreadable = Robolectric.setupActivity(Downloadpdf.class);
        assertNull(((RecyclerView) unreadable.findViewById(R.id.downloadrec)).getAdapter());
    }

    @Test
    public void gridSingleShowsOneCell() {
        GridSingle activity = Robolectric.setupActivity(GridSingle.class);
        assertNotNull(activity.findViewById(R.id.down_name));
    }
}
