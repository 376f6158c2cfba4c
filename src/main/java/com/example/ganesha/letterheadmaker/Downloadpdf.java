/*
 * Lists every entry of the Letterhead folder on external storage, newest first, in a two-column
 * staggered grid, and opens a tapped file in an external PDF viewer. getData fills the shared
 * downarray field once in onCreate, and the click handler indexes that same list by adapter
 * position, so list and adapter must stay in step. A banner and an interstitial ad are loaded on
 * create. A tap tries to show the interstitial before launching the viewer, and both ads are
 * released on destroy.
 */
package com.example.ganesha.letterheadmaker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class Downloadpdf extends AppCompatActivity {
    RecyclerView downrec;
    /**
     * Filled by getData and read by position in the click handler; getData appends rather than
     * replaces, so a second call would list each file twice.
     */
    ArrayList<downloadmodel> downarray = new ArrayList<>();
    private File[] files;
    private  AdView adView;
    InterstitialAd fbInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadpdf);
        downrec=findViewById(R.id.downloadrec);

        adView = new AdView(this,getString(R.string.fbbanner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        loadInterstitial();

        downrec.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        getData();

        // With an empty or unreadable folder no adapter is set, so the grid stays blank and no
        // click handler exists.
        if (downarray.size() > 0){
            DownloadAdapter downloadAdapter=new DownloadAdapter(getApplicationContext(), downarray);
            downrec.setAdapter(downloadAdapter);
            downloadAdapter.setOnItemClickListener(new DownloadAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, View v) {
                    showInterstitial();
                    // The stored Uri was built with Uri.fromFile, so its path is the absolute file
                    // path again.
                    File file = new File(downarray.get(pos).getDown_uri().getPath());
                    Intent target = new Intent(Intent.ACTION_VIEW);
                    // The viewer only receives a content Uri, so it needs this read grant to open
                    // the file.
                    target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // getUriForFile needs a FileProvider registered with the application id as its
                    // authority, whose paths cover this folder; otherwise it throws.
                    target.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), BuildConfig.APPLICATION_ID, file), "application/pdf");

                    // If no installed app handles PDFs, the tap does nothing beyond the ad
                    // attempt.
                    if (target.resolveActivity(getPackageManager()) != null) {
                        startActivity(target);
                    }
                }
            });
        }
    }
    /**
     * Creates the interstitial and starts loading it with a listener that only logs; the ad
     * becomes showable once onAdLoaded fires, which showInterstitial checks.
     */
    private void loadInterstitial() {
        fbInterstitialAd = new InterstitialAd(getApplicationContext(), getString(R.string.fbad_unit_id));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("Display", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("Dismmissed", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Fail", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("Adload", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("click", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("impression", "Interstitial ad impression logged!");
            }
        };

        fbInterstitialAd.loadAd(
                fbInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

    }
    /**
     * Shows the interstitial only if a load has finished; otherwise it starts another load and
     * shows nothing for this tap.
     */
    void showInterstitial() {
        if (fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        } else {
            fbInterstitialAd.loadAd();
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
        super.onDestroy();
    }


    /**
     * Ensures the folder exists, then appends one entry per folder item, including non-PDF files
     * and subfolders, sorted newest first; the returned list is the field itself.
     */
    private ArrayList<downloadmodel> getData(){
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Letterhead";
        File f = new File(filePath);

        boolean isDirectoryCreated = f.exists();
        if (!isDirectoryCreated) {
            isDirectoryCreated = f.mkdir();
            Log.d("Folder", "make Dir");
        }
        if (isDirectoryCreated) {
            Log.d("Folder", "Already Created");
        }
        // listFiles gives null when the folder cannot be read; the sort then throws, the catch
        // logs it, and the list stays empty.
        files = f.listFiles();

        try {
            // newest files first
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {

                    // Returns -1 when o1 is newer, so a file modified at time 200 sorts before one
                    // at 100; comparing instead of subtracting the long times avoids int overflow.
                    if (o1.lastModified() > o2.lastModified()) {
                        return -1;
                    } else if (o1.lastModified() < o2.lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }
                }
            });
            for (int i = 0; i < files.length; i++)
            {
                File pdf = files[i];
                Log.d("Pdfdata", pdf.getName());
                downloadmodel downloadmodel=new downloadmodel();
                downloadmodel.setDown_name(pdf.getName());
                // The file Uri is kept so the click handler can rebuild the File from its path.
                downloadmodel.setDown_uri(Uri.fromFile(pdf));
                downarray.add(downloadmodel);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return downarray;
    }
}
