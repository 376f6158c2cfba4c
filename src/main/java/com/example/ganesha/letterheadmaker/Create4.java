/*
 * Lays the letter text passed under the "c1" intent extra over a card with a fixed background and
 * lets the user edit it. The card's current pixels are captured through its drawing cache, then
 * either written as a one-page PDF into a Letterhead folder on external storage or compressed to
 * PNG bytes for the preview screen. A successful save moves on to the saved-files list. A banner
 * ad lives for the activity's lifetime.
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

public class Create4 extends AppCompatActivity {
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
        setContentView(R.layout.activity_create4);
        adView = new AdView(this,getString(R.string.fbbanner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();


        // The same card view feeds both the PDF page and the preview image, and its measured size
        // sets the page dimensions.
        card=findViewById(R.id.card);
        card.setBackgroundResource(R.drawable.design5);
        fab=findViewById(R.id.dow);
        body=findViewById(R.id.etBody);
        Intent intent=getIntent();
        // A missing extra yields null, which leaves the text field empty.
        letterText=intent.getStringExtra("c1");

        body.setText(letterText);

        // Read and write storage access are requested at start because saving writes straight
        // under the external storage root.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

    }
    public void Createpdf(View view) {

        // Makes sure the target folder exists first, since FileOutputStream fails on a missing
        // parent directory.
        checkFolder();

        PdfDocument mydocument = new PdfDocument();
        Paint myPaint = new Paint();

        // Page width and height equal the card's pixel size, page number 1, so the snapshot drawn
        // at the origin covers the whole page with no scaling.
        PdfDocument.PageInfo mypageInfo = new PdfDocument.PageInfo.Builder(card.getWidth(), card.getHeight(), 1).create();

        PdfDocument.Page mypage = mydocument.startPage(mypageInfo);
        card.buildDrawingCache();
        // The bitmap must be created while the cache is enabled; disabling it afterwards discards
        // the cached image.
        card.setDrawingCacheEnabled(true);
        Bitmap card_bitmap = Bitmap.createBitmap(card.getDrawingCache());
        card.setDrawingCacheEnabled(false);

        Canvas canvas = mypage.getCanvas();
        canvas.drawBitmap(card_bitmap,0, 0, myPaint);
        mydocument.finishPage(mypage);
        // The name begins with a slash so it appends cleanly to the folder path. The
        // locale-formatted date and time change at most once a second, so saves within one second
        // share a name and overwrite each other.
        String fileName = "/myPDF " + DateFormat.getDateTimeInstance().format(new Date())+".pdf";
        String filePath = Environment.getExternalStorageDirectory().getPath() + "/Letterhead" + fileName;
        File file = new File(filePath);

        // The stream is closed by try-with-resources whether or not writeTo fails; any exception
        // shows "Error" and skips opening the list.
        try (FileOutputStream out = new FileOutputStream(file)) {
            mydocument.writeTo(out);
            Toast.makeText(this, "Created in Letterhead Folder", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(getApplicationContext(), Downloadpdf.class);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
        }
        mydocument.close();

    }
    /**
     * Only the final directory level is created, and its result is just logged; a failed mkdir
     * surfaces later as the write error.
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
        // The preview item snapshots the card the same way the PDF path does and passes the PNG
        // bytes under the "bitmap" extra.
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
        // Every item is reported as handled, whichever one was selected.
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
