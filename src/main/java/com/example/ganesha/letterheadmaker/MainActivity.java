/*
 * Each design button's handler passes the letter's current text to openDesign, which starts that
 * editor with the text as the c1 extra. The text is read at tap time, so nothing is kept between
 * taps.
 */
package com.example.ganesha.letterheadmaker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Start screen: the letter is typed here, then opened on one of the four designs, or the saved
 * files are listed.
 */
public class MainActivity extends AppCompatActivity {
    EditText letter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        letter = findViewById(R.id.letter);
    }

    /**
     * These handlers are public and take a View because the layout's onClick attributes call them
     * by name; no click listener is set in code.
     */
    public void Design1(View view) {
        openDesign(Create1.class);
    }

    public void Design2(View view) {
        openDesign(Create2.class);
    }

    public void Design3(View view) {
        openDesign(Create3.class);
    }

    public void Design4(View view) {
        openDesign(Create4.class);
    }

    public void Saved(View view) {
        startActivity(new Intent(this, Downloadpdf.class));
    }

    // The editors read the letter's text from the "c1" extra.
    private void openDesign(Class<?> design) {
        Intent intent = new Intent(this, design);
        intent.putExtra("c1", letter.getText().toString());
        startActivity(intent);
    }
}
