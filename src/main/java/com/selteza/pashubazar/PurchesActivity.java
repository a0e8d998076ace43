/*
 * Presents a purchase filter screen in English where the user ticks animal kinds and may pick a
 * lactating option. Submit opens ListViewTest with those filters as intent extras. onCreate wires
 * the home and submit buttons, and the submit handler rechecks the network, maps each checkbox to
 * a fixed code and builds the intent. The code fields are shared across clicks and fully rewritten
 * on every submit, and back needs a second press within two seconds.
 */
package com.selteza.pashubazar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.ksoap2.serialization.SoapObject;

public class PurchesActivity extends Activity {
	ImageButton home;
	/**
	 * This flag is raised by a first back press and lowered two seconds later. The activity closes
	 * only on a press made while it is raised.
	 */
	boolean doubleBackToExitPressedOnce = false;
	String email, sellname;
	ProgressDialog pd;
	TextView t1, t2, t3;
	private ArrayList<HashMap<String, String>> list;
	ArrayList<String> purchaseList = new ArrayList<String>();
	NetworkInfo netInfo;
	JSONArray jarray;
	ArrayList<String> sellarray, sellemail;
	SoapObject resultas;
	private RadioGroup radioLactatingGroup;
	private RadioButton radioLactatingButton;
	String id, atc, milkpdl, animalages, noanimall, isl, exprc;
	ArrayList<String> list7 = new ArrayList<String>();
	ArrayList<String> listDetcodes = new ArrayList<String>();
	ArrayList<String> list8 = new ArrayList<String>();
	/**
	 * These fields hold one code string per animal kind, and lact is not written in this class.
	 * Every submit click overwrites each animal field with its code or an empty string, so no
	 * value carries over from an earlier click.
	 */
	String lact = "", buff = "", bull = "", coww = "", dogg = "", goatt = "",
			hbuff = "", sheepp = "";
	List<SoapObject> Scheme_list7;
	CheckBox buffallo, bullock, cow, dog, goat, hebuffallo, sheep;
	Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchese_main);
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Connectivity is read here and again on each submit click, so a network that comes back
		// after the screen opens is seen.
		netInfo = cm.getActiveNetworkInfo();
		radioLactatingGroup = findViewById(R.id.radioGroup);
		home = findViewById(R.id.homebutton);
		buffallo = findViewById(R.id.buffallo);
		bullock = findViewById(R.id.bullock);
		cow = findViewById(R.id.cow);
		dog = findViewById(R.id.dog);
		goat = findViewById(R.id.goat);
		hebuffallo = findViewById(R.id.hebuffalo);
		sheep = findViewById(R.id.sheep);
		submit = findViewById(R.id.submit);

		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent next = new Intent(PurchesActivity.this,
						StartActivity.class);
				startActivity(next);
				// finish() keeps this form off the back stack after returning to StartActivity.
				finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				netInfo = cm.getActiveNetworkInfo();
				// Without a connected network, the toast is shown and finish() closes the form, so
				// the user comes back to the previous screen.
				if (netInfo != null && netInfo.isConnected()) {
					if (buffallo.isChecked()) {
						buff = "3";

					} else {
						buff = "";
					}
					if (bullock.isChecked()) {
						bull = "2";
					} else {
						bull = "";
					}
					if (cow.isChecked()) {
						coww = "1";
					} else {
						coww = "";
					}
					if (dog.isChecked()) {
						dogg = "7";
					} else {
						dogg = "";
					}
					if (goat.isChecked()) {
						goatt = "6";
					} else {
						goatt = "";
					}
					if (hebuffallo.isChecked()) {
						hbuff = "4";
					} else {
						hbuff = "";
					}
					if (sheep.isChecked()) {
						sheepp = "5";
					} else {
						sheepp = "";
					}

					try {

						// get selected radio button from radioGroup
						int selectedId = radioLactatingGroup
								.getCheckedRadioButtonId();

						// NO_ID means no lactating choice was made, and that case is sent as "all"
						// so the list is not narrowed by it.
						if (selectedId == View.NO_ID) {
							Intent it = new Intent(getApplicationContext(),
									ListViewTest.class);
							// Keys are numbered by checkbox position, not by code. For example,
							// with buffalo and goat ticked, Animaltype1 is "3", Animaltype5 is "6"
							// and the rest are empty.
							it.putExtra("Animaltype1", buff + "");
							it.putExtra("Animaltype2", bull + "");
							it.putExtra("Animaltype3", coww + "");
							it.putExtra("Animaltype4", dogg + "");
							it.putExtra("Animaltype5", goatt + "");
							it.putExtra("Animaltype6", hbuff + "");
							it.putExtra("Animaltype7", sheepp + "");
							it.putExtra("lactating", "all");
							startActivity(it);
						} else {

							// find the radiobutton by returned id
							radioLactatingButton = findViewById(selectedId);

							Intent it = new Intent(getApplicationContext(),
									ListViewTest.class);
							it.putExtra("Animaltype1", buff + "");
							it.putExtra("Animaltype2", bull + "");
							it.putExtra("Animaltype3", coww + "");
							it.putExtra("Animaltype4", dogg + "");
							it.putExtra("Animaltype5", goatt + "");
							it.putExtra("Animaltype6", hbuff + "");
							it.putExtra("Animaltype7", sheepp + "");
							// The radio button's displayed text becomes the filter value, so
							// renaming an option in the layout changes what is sent.
							it.putExtra("lactating",
									radioLactatingButton.getText() + "");
							Log.i("lactating in intent",
									radioLactatingButton.toString());

							startActivity(it);
						}

					} catch (NullPointerException npe) {
						Toast.makeText(getApplicationContext(),
								"Please Try Again", Toast.LENGTH_SHORT).show();

					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Network Not Available", Toast.LENGTH_SHORT).show();
					finish();
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
			return;
		}

		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, "Please click BACK again to exit",
				Toast.LENGTH_SHORT).show();

		// A Handler created here posts to the main thread, so the reset runs on the same thread
		// that handles back presses.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				doubleBackToExitPressedOnce = false;
			}
		}, 2000);
	}

}
