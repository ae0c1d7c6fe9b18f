package com.evrolio.activty;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that use AppCompat's action bar and fragments.
 */
public class BaseActivity extends AppCompatActivity
{
}
