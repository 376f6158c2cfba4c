/*
 * Shows a letter on a card with a fixed background. The user can preview the card as an image or
 * save it as a one-page PDF, and a banner ad sits at the bottom. onCreate fills the text box from
 * the intent extra "c1" and asks for storage permissions. Createpdf and the preview menu item both
 * snapshot the card from its drawing cache, so both need the card to have been laid out. Createpdf
 * calls checkFolder first so the Letterhead folder exists before the file is opened.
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

public class Create1 extends AppCompatActivity {
    FloatingActionButton fab;
    EditText body;
    Button templets;
    CardView card;
    private AdView adView;
    String letterText;
    InterstitialAd fbInterstitialAd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create1);

        adView = new AdView(this, getString(R.string.fbbanner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        card = findViewById(R.id.card);
        card.setBackgroundResource(R.drawable.design2);
        fab = findViewById(R.id.dow);
        body = findViewById(R.id.etBody);
        Intent intent = getIntent();
        letterText = intent.getStringExtra("c1");
        body.setText(letterText);

        // This only prompts the user. Nothing here waits for the answer or checks request code 0.
        ActivityCompat.requestPermissions(Create1.this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, 0);

    }

        /**
         * The View parameter fits an onClick handler. The page takes the card's current pixel
         * size, so a 1080 by 1500 card gives a 1080 by 1500 page holding one full-size bitmap.
         */
        public void Createpdf(View view){
        checkFolder();
        PdfDocument document = new PdfDocument();
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(card.getWidth(),card.getHeight(),1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        Paint paint = new Paint();

            // Render the card into a bitmap for the PDF page
            card.buildDrawingCache();
            // The bitmap is copied while caching is on, and caching is switched off right after.
            card.setDrawingCacheEnabled(true);
            Bitmap b = Bitmap.createBitmap(card.getDrawingCache());
            card.setDrawingCacheEnabled(false);

        page.getCanvas().drawBitmap(b,0,0,paint);
        document.finishPage(page);
        // The locale date-time format goes down to seconds. Two saves in the same second get the
        // same name, and the second save overwrites the first.
        String fileName = "/myPDF "+DateFormat.getDateTimeInstance().format(new Date())+".pdf";
        String filePath = Environment.getExternalStorageDirectory().getPath()+"/Letterhead"+fileName;
        File file = new File(filePath);
        try (FileOutputStream out = new FileOutputStream(file)) {
            document.writeTo(out);
            Toast.makeText(this, "Created in Letterhead Folder", Toast.LENGTH_LONG).show();

            // This runs only after a successful write. A missing folder or a refused write lands
            // in the catch and shows "Error" instead.
            Intent intent = new Intent(getApplicationContext(), Downloadpdf.class);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
        }
        document.close();

    }

    /**
     * mkdir creates only the last directory level, and its result is only logged. Createpdf relies
     * on the file write failing if the folder is absent.
     */
    public void checkFolder(){
        String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Letterhead/";
        File folder = new File(folderPath);
        boolean isExist = folder.exists();
        if(!isExist){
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
            // This takes the same snapshot as Createpdf, but sends it as PNG bytes under the extra
            // "bitmap". PNG is lossless, so the quality value 100 has no effect.
            card.buildDrawingCache();
            card.setDrawingCacheEnabled(true);
            Bitmap b = Bitmap.createBitmap(card.getDrawingCache());
            card.setDrawingCacheEnabled(false);
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.PNG, 100, bs);
            byte[] byteArray = bs.toByteArray();
            Intent intent = new Intent(getApplicationContext(),Preview.class);
            intent.putExtra("bitmap",byteArray);
            startActivity(intent);
        }
        // Returning true for every item means the selection is always treated as handled.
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
