/*
 * Builds one letterhead page: the letter text from the launching intent goes into an editable
 * field laid over a card with a fixed background. The card's rendered pixels are then either saved
 * as a single-page PDF in a Letterhead folder on external storage, or sent as PNG bytes to the
 * preview screen. Both paths snapshot the card through its drawing cache, so they capture whatever
 * is on screen at that moment, including edits. A successful save opens the saved-files list. A
 * banner ad is loaded on create and released on destroy.
 */
package com.example.ganesha.letterheadmaker;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Date;

public class Create3 extends AppCompatActivity {
    EditText body;
    CardView card;
    Button templets;
    FloatingActionButton fab;
    String letterText;
    private  AdView adView;
    InterstitialAd fbInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create3);

        adView = new AdView(this,getString(R.string.fbbanner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();


        // The card is both the view being decorated and the source of every snapshot, so its
        // on-screen size decides the PDF page size.
        card=findViewById(R.id.card);
        card.setBackgroundResource(R.drawable.design4);
        fab=findViewById(R.id.dow);
        body=findViewById(R.id.etBody);
        Intent intent=getIntent();
        // The text arrives under the "c1" extra; if it is absent, getStringExtra gives null and
        // the field is left empty.
        letterText=intent.getStringExtra("c1");

        body.setText(letterText);

        // Storage access is asked for up front because the save path writes directly under the
        // external storage root; request code 0 tags this request.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

    }
    /**
     * Takes a View so it can be bound as a click handler; the argument itself is not read.
     */
    public void Createpdf(View view) {

        // The folder has to exist before the FileOutputStream below runs, because opening a stream
        // does not create missing directories.
        checkFolder();

        // The page is sized to the card in pixels, so a 1080 by 1500 card gives a 1080 by 1500
        // page, and the bitmap drawn at 0,0 fills it exactly.
        PdfDocument mydocument = new PdfDocument();
        // Paint class holds the style and color info about how to draw geometries,text and bitmaps.
        Paint myPaint = new Paint();

        // create a page description
        PdfDocument.PageInfo mypageInfo = new PdfDocument.PageInfo.Builder(card.getWidth(), card.getHeight(), 1).create();

        // start a page
        PdfDocument.Page mypage = mydocument.startPage(mypageInfo);

        // draw the card snapshot on the page
        card.buildDrawingCache();
        // The cache is enabled just long enough to read it; the bitmap is taken before it is
        // disabled, because turning the cache off releases the cached image.
        card.setDrawingCacheEnabled(true);
        Bitmap card_bitmap = Bitmap.createBitmap(card.getDrawingCache());
        card.setDrawingCacheEnabled(false);

        Canvas canvas = mypage.getCanvas();
        // Drawn at the page origin with a default Paint, so no scaling or offset is applied.
        canvas.drawBitmap(card_bitmap,0, 0, myPaint);
        // finish the page
        mydocument.finishPage(mypage);

        // Create a file
        String fileName = "/myPDF " + DateFormat.getDateTimeInstance().format(new Date())+".pdf";
        // fileName already starts with a slash, so this resolves to the storage root, then
        // Letterhead, then "myPDF <date time>.pdf". The date-time text follows the device locale
        // and is at most second-precise, so two saves in the same second reuse the name and the
        // later write replaces the earlier file.
        String filePath = Environment.getExternalStorageDirectory().getPath() + "/Letterhead" + fileName;
        File file = new File(filePath);

        // write the document content
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Any failure while opening or writing, such as missing storage permission or a folder
            // that could not be made, lands in the catch and shows "Error" instead of opening the
            // list.
            mydocument.writeTo(out);
            Toast.makeText(this, "Created in Letterhead Folder", Toast.LENGTH_LONG).show();
            // The saved-files list is opened only after the write succeeded.
            Intent intent = new Intent(getApplicationContext(), Downloadpdf.class);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
        }

        // close the document
        mydocument.close();

    }

    /**
     * Creates only the last path level with mkdir; the result is only logged, so a failure here
     * shows up later as the write error in Createpdf. "Already Created" is logged whenever the
     * folder exists after the check, including right after it was made.
     */
    public void checkFolder() {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+
                "/Letterhead/");
        boolean isDirectoryCreated = folder.exists();
        if (!isDirectoryCreated) {
            isDirectoryCreated = folder.mkdir();
            Log.d("Folder", "make Dir");
        }
        if (isDirectoryCreated) {
            Log.d("Folder", "Already Created");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.preview_menu, menu);

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Preview receives the same card capture the PDF uses, sent as PNG bytes in the intent;
        // PNG is lossless, so the quality value 100 has no effect.
        if (id == R.id.preview) {
            card.buildDrawingCache();
            card.setDrawingCacheEnabled(true);
            Bitmap card_bitmap = Bitmap.createBitmap(card.getDrawingCache());
            card.setDrawingCacheEnabled(false);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            card_bitmap.compress(Bitmap.CompressFormat.PNG, 100 , stream);
            byte[] byteArray = stream.toByteArray();

            Intent intent = new Intent(getApplicationContext(), Preview.class);
            intent.putExtra("bitmap", byteArray);
            startActivity(intent);

        }
        // Returns true for every item, so any selected item counts as handled here.
        return true;
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
