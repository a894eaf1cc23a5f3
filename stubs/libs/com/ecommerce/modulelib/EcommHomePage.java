// Plain stand-in for the e-commerce module's home screen (see EcommBasePage): it shows the module's name.
package com.ecommerce.modulelib;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class EcommHomePage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(com.obdalor.R.string.ecommerce);
        name.setTextSize(20);
        name.setPadding(32, 32, 32, 32);
        setContentView(name);
    }
}
