package com.selteza.pashubazar;

/**
 * Telugu start screen: its one button opens the Telugu buyer's screen.
 */
public class StartActivityTelugu extends StartActivity {

	@Override
	int layout() {
		return R.layout.activity_start_telugu;
	}

	@Override
	Class<?> buyer() {
		return PurchaseTelugu.class;
	}
}
