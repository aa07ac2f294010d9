/*
 * Shows the activity_available_soon layout on creation and adds nothing to what BaseActivity
 * provides.
 */
package com.braviria.techiapplib;

import android.os.Bundle;

public final class AvailableSoonActivity extends BaseActivity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_available_soon);
  }
}
