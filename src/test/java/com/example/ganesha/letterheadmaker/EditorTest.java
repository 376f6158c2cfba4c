/*
 * Drives each of the four editors with "Dear Sir," in the c1 extra, as MainActivity sends it. The
 * save test relies on ShadowPdfDocument to write a real PDF, which PDFBox reads back. Each pass
 * deletes its file, so the folder holds only the file just saved. The preview test follows the
 * started intent into Preview.
 */
package com.example.ganesha.letterheadmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The four editors: the letter on its design, the PDF save and the preview. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private static final Class<?>[] EDITORS = {Create1.class, Create2.class, Create3.class, Create4.class};

    private static Activity open(Class<?> editor) {
        Intent intent = new Intent().putExtra("c1", "Dear Sir,");
        // setup() takes the activity through create, start and resume, so the card is laid out and
        // has the size the PDF and PNG checks compare against.
        Activity activity = Robolectric.buildActivity(editor.asSubclass(Activity.class), intent).setup().get();
        // Forget the storage permission request, so that only what the test does is seen.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** Whether this process still holds the file open: Linux lists its descriptors in /proc/self/fd. */
    private static boolean heldOpen(File file) throws Exception {
        // Canonical paths resolve the /proc/self/fd links to their targets, so a descriptor
        // matches the file even when its path is written differently. The check needs a host with
        // /proc.
        File target = file.getCanonicalFile();
        for (File descriptor : new File("/proc/self/fd").listFiles()) {
            if (descriptor.getCanonicalFile().equals(target)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void editorsShowTheLetterOnTheirDesignWithABanner() {
        // Editor i must show designs[i]: Create1 uses design2 and so on, so the drawable numbers
        // run one ahead of the class names.
        int[] designs = {R.drawable.design2, R.drawable.design3, R.drawable.design4, R.drawable.design5};
        for (int i = 0; i < 4; i++) {
            Activity activity = open(EDITORS[i]);
            assertEquals("Dear Sir,", ((EditText) activity.findViewById(R.id.etBody)).getText().toString());
            // getCreatedFromResId tells which drawable resource the card's background was loaded
            // from.
            assertEquals(designs[i], shadowOf(activity.findViewById(R.id.card).getBackground()).getCreatedFromResId());
            LinearLayout banner = activity.findViewById(R.id.banner_container);
            assertTrue(banner.getChildAt(0) instanceof AdView);
        }
    }

    @Test
    public void saveWritesOnePagePdfOfTheCardAndOpensSavedFiles() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Letterhead");
        // Each pass ends by deleting its file, so listFiles sees only what this editor just saved.
        for (Class<?> editor : EDITORS) {
            Activity activity = open(editor);
            View card = activity.findViewById(R.id.card);
            activity.findViewById(R.id.dow).performClick();

            File[] saved = folder.listFiles();
            assertEquals(editor.getSimpleName(), 1, saved.length);
            // Only the prefix and the extension are fixed; the middle of the name is not asserted.
            assertTrue(saved[0].getName().startsWith("myPDF ") && saved[0].getName().endsWith(".pdf"));
            // This is checked after performClick returns, so the save must close its own output
            // stream, because the shadow's writeTo leaves it open.
            assertFalse(editor.getSimpleName() + " left the PDF open", heldOpen(saved[0]));
            try (PDDocument pdf = PDDocument.load(saved[0])) {
                assertEquals(1, pdf.getNumberOfPages());
                PDRectangle size = pdf.getPage(0).getMediaBox();
                // A delta of 0 means one PDF unit per card pixel, with no scaling.
                assertEquals(card.getWidth(), size.getWidth(), 0);
                assertEquals(card.getHeight(), size.getHeight(), 0);
            }
            assertEquals("Created in Letterhead Folder", ShadowToast.getTextOfLatestToast());
            assertEquals(Downloadpdf.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(saved[0].delete());
        }
    }

    @Test
    public void saveWhereLetterheadIsAPlainFileShowsErrorAndOpensNothing() throws Exception {
        // A plain file named Letterhead makes the save fail. The editor must then show the Error
        // toast and start nothing.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Letterhead").createNewFile());
        Activity activity = open(Create1.class);
        activity.findViewById(R.id.dow).performClick();
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void previewMenuSendsTheCardAsPngToPreview() {
        // These are the first four bytes of every PNG file, so they show that the bitmap extra is
        // PNG-encoded.
        byte[] pngSignature = {(byte) 0x89, 'P', 'N', 'G'};
        for (Class<?> editor : EDITORS) {
            Activity activity = open(editor);
            shadowOf(activity).clickMenuItem(R.id.preview);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Preview.class.getName(), started.getComponent().getClassName());
            byte[] png = started.getByteArrayExtra("bitmap");
            assertArrayEquals(pngSignature, Arrays.copyOf(png, 4));

            // Preview is built from the same intent the editor started, so it decodes the same
            // bytes.
            Preview preview = Robolectric.buildActivity(Preview.class, started).setup().get();
            BitmapDrawable shown = (BitmapDrawable) ((ImageView) preview.findViewById(R.id.card_img)).getDrawable();
            // The width survives the PNG round trip, which shows the card is sent unscaled.
            assertEquals(activity.findViewById(R.id.card).getWidth(), shown.getBitmap().getWidth());
            LinearLayout banner = preview.findViewById(R.id.banner_container);
            assertTrue(banner.getChildAt(0) instanceof AdView);
            assertNotNull(preview.fbInterstitialAd);
        }
    }
}
