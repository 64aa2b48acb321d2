/*
 * An activity that closes itself as soon as it is created, showing nothing.
 */
package com.cyviro.traderunion.util;

import android.app.Activity;
import android.os.Bundle;

public class NotificationActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    finish();
  }
}
