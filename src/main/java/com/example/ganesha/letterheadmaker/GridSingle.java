/*
 * Shows the activity_grid_single layout and nothing else; it holds no fields, listeners or data.
 */
package com.example.ganesha.letterheadmaker;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class GridSingle extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_single);
    }
}
