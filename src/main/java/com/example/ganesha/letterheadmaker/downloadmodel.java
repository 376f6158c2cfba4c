/*
 * Holds one saved file's name and file Uri; Downloadpdf fills one per folder entry and reads the
 * Uri back when a grid item is tapped.
 */
package com.example.ganesha.letterheadmaker;

import android.net.Uri;

public class downloadmodel {
    Uri down_uri;
    String down_name;

    public String getDown_name() {
        return down_name;
    }

    public void setDown_name(String down_name) {
        this.down_name = down_name;
    }

    public Uri getDown_uri() {
        return down_uri;
    }

    public void setDown_uri(Uri down_uri) {
        this.down_uri = down_uri;
    }
}
