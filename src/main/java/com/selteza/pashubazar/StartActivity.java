package com.selteza.pashubazar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * English start screen: its one button opens the buyer's screen of its language.
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		findViewById(R.id.purchase).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(StartActivity.this, buyer()));
			}
		});
	}

	int layout() {
		return R.layout.activity_start;
	}

	Class<?> buyer() {
		return PurchesActivity.class;
	}
}
