package de.brilaro.android.core.app2;

import androidx.appcompat.app.AppCompatActivity;

public class WDYActivity extends AppCompatActivity {
}
