/*
 * Same screen as its sibling, but the card uses a different background drawable and layout. It
 * takes letter text from the "c1" extra, snapshots the laid-out card for a PDF page or a PNG
 * preview, and keeps a banner ad alive until onDestroy. Createpdf depends on checkFolder running
 * first, so the Letterhead directory on external storage is in place before the output stream
 * opens.
 */
package com.example.ganesha.letterheadmaker;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.graphics.Bitmap;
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

import androidx.annotation.NonNull;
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

public class Create2 extends AppCompatActivity {
    FloatingActionButton fab;
    EditText body;
    Button templets;
    CardView card;
    String letterText;
    private AdView adView;
    InterstitialAd fbInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create2);

        adView = new AdView(this, getString(R.string.fbbanner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        card = findViewById(R.id.card);
        card.setBackgroundResource(R.drawable.design3);
        fab = findViewById(R.id.dow);
        body = findViewById(R.id.etBody);
        Intent intent = getIntent();
        // If the "c1" extra is absent, this is null and the text box starts empty.
        letterText = intent.getStringExtra("c1");
        body.setText(letterText);
        ActivityCompat.requestPermissions(Create2.this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, 0);

    }

    /**
     * Wired as a click handler through its View parameter. The page size matches the card exactly,
     * so a 720 by 1000 card gives a 720 by 1000 PDF page.
     */
    public void Createpdf(View view){
        checkFolder();
        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(card.getWidth(),card.getHeight(),1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        Paint paint = new Paint();

        // Render the card into a bitmap for the PDF page
        card.buildDrawingCache();
        // Enabling the cache lets getDrawingCache return the rendered card. Disabling it after the
        // copy stops the cache from lingering between saves.
        card.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(card.getDrawingCache());
        card.setDrawingCacheEnabled(false);

        page.getCanvas().drawBitmap(b,0,0,paint);
        document.finishPage(page);
        // The name is a locale-formatted timestamp to the second. Repeated saves within one second
        // reuse the name, and the file is replaced.
        String fileName = "/myPDF "+DateFormat.getDateTimeInstance().format(new Date())+".pdf";
        String filePath = Environment.getExternalStorageDirectory().getPath()+"/Letterhead"+fileName;
        File file = new File(filePath);
        try (FileOutputStream out = new FileOutputStream(file)) {
            document.writeTo(out);
            Toast.makeText(this, "Created in Letterhead Folder", Toast.LENGTH_LONG).show();
            // Reached only when writeTo finishes without throwing. Every exception goes to the
            // error toast instead.
            Intent intent = new Intent(getApplicationContext(), Downloadpdf.class);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
        }
        // Runs on both success and failure, so the document is always released.
        document.close();

    }

    public void checkFolder(){
        // The same root and folder name that Createpdf builds its file path from.
        String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Letterhead/";
        File folder = new File(folderPath);
        boolean isExist = folder.exists();
        if(!isExist){
            // Creates one directory level only. Failure is logged and otherwise ignored.
            isExist = folder.mkdir();
            Log.d("Folder", "make Dir");
        }
        if(isExist){
            Log.d("Folder","Already Created");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.preview_menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if(item.getItemId()==R.id.preview){
            card.buildDrawingCache();
            card.setDrawingCacheEnabled(true);
            // Same snapshot steps as Createpdf. The PNG bytes go to Preview in the "bitmap" extra
            // rather than to disk.
            Bitmap b = Bitmap.createBitmap(card.getDrawingCache());
            card.setDrawingCacheEnabled(false);
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.PNG, 100, bs);
            byte[] byteArray = bs.toByteArray();
            Intent intent = new Intent(getApplicationContext(),Preview.class);
            intent.putExtra("bitmap",byteArray);
            startActivity(intent);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before super.onDestroy tears the activity down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
