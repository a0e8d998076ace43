/*
 * Shows an English purchase search form where the user ticks animal kinds and may pick a lactating
 * option, then opens ListViewTest with those choices as intent extras. onCreate binds the views
 * and sets two click handlers. Home returns to StartActivity. Submit checks connectivity, turns
 * each ticked checkbox into its fixed code string and starts the list screen. The code fields
 * persist between clicks and are rewritten on each submit, and back must be pressed twice within
 * two seconds to leave.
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

public class PurchaseTelugu extends Activity {
	ImageButton home;
	/**
	 * Holds the state of the pending exit; it is true only between a first back press and the
	 * delayed reset that follows it.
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
	 * Each submit click rewrites all seven animal fields: a ticked box sets its fixed code and an
	 * unticked one sets an empty string. A box cleared since the last click therefore sends no
	 * stale code.
	 */
	String lact = "", buff = "", bull = "", coww = "", dogg = "", goatt = "",
			hbuff = "", sheepp = "";
	List<SoapObject> Scheme_list7;
	CheckBox buffallo, bullock, cow, dog, goat, hebuffallo, sheep;
	Button submit;

	private static final String METHOD_NAME = "getpurchasedata";
	private static final String URL = "http://pashubazar.telangana.gov.in/animal_reg.asmx";
	private static final String NAMESPACE = "http://tempuri.org/";

	private static final String SOAP_ACTION = "http://tempuri.org/getpurchasedata";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_telugu);
		// Connectivity is read here and again by the submit handler, so a network change after the
		// screen opens is seen.
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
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
				Intent next = new Intent(PurchaseTelugu.this,
						LanguageActivity.class);
				startActivity(next);
				// Calling finish() removes this screen from the stack, so pressing back from the
				// language screen does not return to this form.
				finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				netInfo = cm.getActiveNetworkInfo();
				// With no active or connected network, the else branch shows a toast and closes
				// the screen instead of opening the list.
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

						// When no radio button is chosen, the lactating filter is sent as the
						// literal value "all". The seven animal extras match in both branches.
						if (selectedId == View.NO_ID) {
							Intent it = new Intent(getApplicationContext(),
									ListViewTest.class);
							// Extra keys follow checkbox order, not code values. If only cow and
							// sheep are ticked, Animaltype3 is "1", Animaltype7 is "5" and the
							// other five are empty strings.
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
							// The button's visible label text is sent, so the value the list
							// screen receives depends on the wording in this layout.
							it.putExtra("lactating",
									radioLactatingButton.getText() + "");
							Log.i("lactating in intent",
									radioLactatingButton.toString());

							startActivity(it);
						}

					} catch (NullPointerException npe) {
						Toast.makeText(getApplicationContext(),
								"\nమళ్ళి ప్రయత్నించండి", Toast.LENGTH_SHORT)
								.show();

					}
				} else {
					Toast.makeText(getApplicationContext(),
							"\nనెట్వర్క్ అందుబాటులో లేదు", Toast.LENGTH_SHORT)
							.show();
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

		// If the first press comes at 0 s, a second press at 1.5 s exits. A press at 2.5 s finds
		// the flag already reset and only shows the toast again.
		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, "నిష్క్రమించడానికి మళ్లీ క్లిక్ చేయండి",
				Toast.LENGTH_SHORT).show();

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				doubleBackToExitPressedOnce = false;
			}
		}, 2000);
	}

}
