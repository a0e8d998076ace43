/*
 * Fetches livestock sale listings from a SOAP web service and shows them in a ListView. The
 * listings are filtered by up to seven animal-type codes and a lactating flag taken from the
 * launching Intent. onCreate reads those extras and starts get_response, whose background step
 * calls the service, parses the JSON-array reply and fills twelve parallel activity fields: nine
 * String lists and three Bitmap lists. onPostExecute then binds Myadpter, which reads those same
 * lists by row position, or it toasts a message when no rows came back. Tapping one of a row's
 * photos opens a dialog holding a zoomable view of that Bitmap.
 */
package com.selteza.pashubazar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ListViewTest  extends Activity {

    /**
     * Loading spinner created in onPreExecute. onDestroy dismisses it and sets it to null, and
     * doInBackground copies it to a local before dismissing it.
     */
    ProgressDialog pd;
    ArrayList<String> list7 = new ArrayList<String>();
    ArrayList<String> listDetcodes = new ArrayList<String>();
    ArrayList<String> list8 = new ArrayList<String>();
    private static final String SOAP_ACTION = "http://tempuri.org/getpurchasedata";
    private static final String METHOD_NAME = "getpurchasedata";
    private static final String NAMESPACE = "http://tempuri.org/";
    /**
     * The animal_reg.url system property wins when it is set; otherwise the fixed default endpoint
     * is used.
     */
    private static final String URL = System.getProperty("animal_reg.url", "http://service.example/animal_reg.asmx");
    ListView listView;
    Myadpter myAdapter;
    /**
     * Item taps only log the position; nothing is opened or changed.
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            Log.i("positioninon", position + "");

        }
    };

    /**
     * Parallel lists with one entry per JSON object. Index i in every list describes the same
     * listing, and the adapter relies on this when it reads all of them with one position.
     */
    ArrayList<String> sellarray;
    ArrayList<String> animalTypeDescs;
    ArrayList<String> animalagee;
    ArrayList<String> nanimal;
    ArrayList<String> expp;
    ArrayList<String> selname;
    ArrayList<String> seladd;
    ArrayList<String> sellmandal;
    ArrayList<String> sellmn;
    ArrayList<Bitmap> photos1;
    ArrayList<Bitmap> photos2;
    ArrayList<Bitmap> photos3;

    /**
     * Scratch fields for the reply and the current row. They are overwritten on each loop pass,
     * and only the values appended to the lists are kept.
     */
    JSONArray jarray;
    String id;
    String animalTypeDesc;
    String animalages;
    String noanimall;
    String exprc;
    String sellname;
    String selleradd;
    String sellermnd;
    String sellermn;
    String buff = "";
    String bull = "";
    String coww = "";
    String dogg = "";
    String goatt = "";
    String hbuff = "";
    String sheepp = "";
    String photo1Content;
    String photo2Content;
    String photo3Content;


    /**
     * Filter values from the launching Intent. An extra that is absent leaves its field null.
     */
    String animalType1, animalType2, animalType3, animalType4, animalType5, animalType6, animalType7,lactating;

    @Override
    protected void onCreate(Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_main);


        Intent intent = getIntent();
        if (intent != null) {
            animalType1 = intent.getStringExtra("Animaltype1");
            animalType2 = intent.getStringExtra("Animaltype2");
            animalType3 = intent.getStringExtra("Animaltype3");
            animalType4 = intent.getStringExtra("Animaltype4");
            animalType5 = intent.getStringExtra("Animaltype5");
            animalType6 = intent.getStringExtra("Animaltype6");
            animalType7 = intent.getStringExtra("Animaltype7");
            lactating = intent.getStringExtra("lactating");
            Log.i("check here","" +lactating);
        }

        // The task starts before listView is assigned. Its onPostExecute runs later on the main
        // thread, after onCreate has returned, so listView is set by then.
        new get_response().execute();

        listView = findViewById(R.id.list1);

        listView.setOnItemClickListener(listener);

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The null check covers a dialog that was never created. Clearing the field lets
        // doInBackground see that the dialog is already gone.
        if (pd != null)
        {
            pd.dismiss();
            pd = null;
        }
    }

    /**
     * The load has three stages. onPreExecute runs on the main thread and shows the spinner.
     * doInBackground makes the network call and parses the reply off the main thread.
     * onPostExecute runs on the main thread and either binds the adapter or shows a message.
     */
    class get_response extends AsyncTask<Void, Void, Void>
    {
        /**
         * Set only by the inner catch, meaning the call, cast, parse or decode threw.
         * onPostExecute uses it to pick "Please Try Again" over "No records".
         */
        boolean failed;


        @Override
        public void onPreExecute()
        {

            super.onPreExecute();
            list7 = new ArrayList<String>();
            listDetcodes = new ArrayList<String>();


            pd = new ProgressDialog(ListViewTest.this);
            pd.setMessage("Loading...");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog can't be cancelled, so the back key does not close it while the request
            // is in flight. Only this task or onDestroy dismisses it.
            pd.setCancelable(false);
            pd.show();


        }

        protected Void doInBackground(Void... arg0)
        {

            try {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                request.addProperty("username", "1");
                request.addProperty("password", "1");
                // The seven codes are joined with commas, and a null extra becomes the text
                // "null". For example, if only Animaltype1 is "3", the value sent is
                // "3,null,null,null,null,null,null".
                request.addProperty("AnimalTypecode", animalType1 + "," + animalType2 + "," + animalType3 + "," + animalType4 + "," + animalType5 + "," + animalType6 + "," + animalType7);
                request.addProperty("Lactating",lactating);

                Log.i("request", request.toString());

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                try {

                    // The lists start empty whenever execution reaches this block. A reply with no
                    // rows therefore leaves sellarray empty rather than null.
                    sellarray = new ArrayList<String>();
                    animalTypeDescs = new ArrayList<String>();
                    animalagee = new ArrayList<String>();
                    nanimal = new ArrayList<String>();
                    expp = new ArrayList<String>();
                    selname = new ArrayList<String>();
                    seladd = new ArrayList<String>();
                    sellmandal = new ArrayList<String>();
                    sellmn = new ArrayList<String>();
                    photos1=new ArrayList<Bitmap>();
                    photos2=new ArrayList<Bitmap>();
                    photos3=new ArrayList<Bitmap>();

                    // dotNet selects the encoding style used by .NET (.asmx) services.
                    // MarshalBase64 is registered so byte-array values can be serialized.
                    envelope.dotNet = true;
                    new MarshalBase64().register(envelope);

                    envelope.setOutputSoapObject(request);

                    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

                    androidHttpTransport.call(SOAP_ACTION, envelope);
                    // The reply is expected to be one primitive whose text is a JSON array. If it
                    // is a complex object, the cast throws and the inner catch sets failed.
                    SoapPrimitive resultas1 = (SoapPrimitive) envelope.getResponse();
                    Log.i("request result", resultas1.toString());
                    String responseJSON = resultas1.toString();


                    jarray = new JSONArray(responseJSON);


                    // An empty reply "[]" runs no iterations, so sellarray stays empty and
                    // onPostExecute shows "No records".
                    for (int i = 0; i < jarray.length(); i++)
                    {

                        // getString throws when a key is missing. The inner catch then abandons
                        // this row and every row after it, and keeps the rows already added.
                        id = jarray.getJSONObject(i).getString("SellerId");
                        Log.i("idd",id);
                        animalTypeDesc = jarray.getJSONObject(i).getString("AnimalTypeDesc");

                        animalages = jarray.getJSONObject(i).getString("AnimalAge");
                        noanimall = jarray.getJSONObject(i).getString("NoofAnimals");
                        exprc = jarray.getJSONObject(i).getString("ExpectedPrice");
                        sellname = jarray.getJSONObject(i).getString("SellerName");
                        selleradd = jarray.getJSONObject(i).getString("DistName");
                        sellermnd = jarray.getJSONObject(i).getString("MandName");
                        sellermn = jarray.getJSONObject(i).getString("MobileNo");

                        photo1Content = jarray.getJSONObject(i).getString("Photo1_Content");
                        photo2Content = jarray.getJSONObject(i).getString("Photo2_Content");
                        photo3Content = jarray.getJSONObject(i).getString("Photo3_Content");

                        // Each photo arrives as Base64 text. Malformed Base64 throws into the
                        // inner catch. Bytes that BitmapFactory cannot read as an image make it
                        // return null, and that null is stored and later set on the ImageView.
                        byte[] photo1Bytes = Base64.decode(photo1Content, Base64.DEFAULT);
                        Bitmap photo1 = BitmapFactory.decodeByteArray(photo1Bytes, 0, photo1Bytes.length);
                        byte[] photo2Bytes = Base64.decode(photo2Content, Base64.DEFAULT);
                        Bitmap photo2 = BitmapFactory.decodeByteArray(photo2Bytes, 0, photo2Bytes.length);
                        byte[] photo3Bytes = Base64.decode(photo3Content, Base64.DEFAULT);
                        Bitmap photo3 = BitmapFactory.decodeByteArray(photo3Bytes, 0, photo3Bytes.length);


                        System.out.println(request);
                        System.out.println(responseJSON);

                        Log.i("selid", id);
                        Log.i("atd", animalTypeDesc);

                        // All twelve adds happen together, after every field of the row has been
                        // read and decoded. A row that throws adds nothing, so the lists always
                        // stay equal in length.
                        sellarray.add(id);
                        animalTypeDescs.add(animalTypeDesc);
                        animalagee.add(animalages);
                        nanimal.add(noanimall);
                        expp.add(exprc);
                        selname.add(sellname);
                        seladd.add(selleradd);
                        sellmandal.add(sellermnd);
                        sellmn.add(sellermn);
                        photos1.add(photo1);
                        photos2.add(photo2);
                        photos3.add(photo3);

                        Log.i("sellarray", sellarray.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }
            } catch (Exception Ex)
            {
                // A failure here, before the inner block, leaves failed false and does not create
                // the lists.
                Log.i("request result @@@ exp", Ex.toString());
            }

            // onDestroy may have dismissed and cleared the dialog meanwhile.
            ProgressDialog shown = pd;
            if (shown != null)
            {
                shown.dismiss();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);


            Log.i("sellarray in post", sellarray.toString());
            Log.i("sellarraysize  in post", sellarray.size() + "");

            // The outcome depends on the rows and on failed. If any rows were kept, even after a
            // later row failed, a fresh adapter shows them. Otherwise a parse error gives "Please
            // Try Again" and an empty array gives "No records".
            if (sellarray.size() > 0) {

                myAdapter = new Myadpter(ListViewTest.this);
                listView.setAdapter(myAdapter);
                myAdapter.notifyDataSetChanged();

            } else {

                Toast.makeText(getApplicationContext(), failed ? "Please Try Again" : "No records", Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Adapter over the activity's parallel lists. The row count is sellarray.size(), and each row
     * reads the same index from every list, so all the lists must be at least that long.
     */
    class Myadpter extends BaseAdapter {
        private Context mContext;
        LayoutInflater inflater;

        public Myadpter(Context c)
        {
            mContext = c;
            this.inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount()
        {
            return sellarray.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows are read by position straight from the lists, so no item object is exposed.
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;


            // A new row inflates list_iteam and caches its child views in a ViewHolder stored as
            // the row's tag. A recycled row reuses those cached views, so every text, image and
            // listener below is set again for the new position.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.list_iteam,null);
                holder.name = convertView.findViewById(R.id.name);
                holder.animalTypeDesc = convertView.findViewById(R.id.email);
                holder.animalag = convertView.findViewById(R.id.age);
                holder.nofanmal = convertView.findViewById(R.id.na);
                holder.expr = convertView.findViewById(R.id.ep);
                holder.sname = convertView.findViewById(R.id.sn);
                holder.sadd = convertView.findViewById(R.id.ad);
                holder.smandal = convertView.findViewById(R.id.man);
                holder.smn = convertView.findViewById(R.id.mn);
                holder.photo1 = convertView.findViewById(R.id.photo1);
                holder.photo2= convertView.findViewById(R.id.photo2);
                holder.photo3= convertView.findViewById(R.id.photo3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            Log.i("position", position + "");

            // The view held as name shows the SellerId value; the seller's name goes to sname.
            holder.name.setText(sellarray.get(position));
            Log.i("sellarray in adapter", "" + sellarray.get(position));
            holder.animalTypeDesc.setText(animalTypeDescs.get(position));
             holder.animalag.setText(animalagee.get(position));
             holder.nofanmal.setText(nanimal.get(position));
            holder.expr.setText(expp.get(position));
             holder.sname.setText(selname.get(position));
            holder.sadd.setText(seladd.get(position));
            holder.smandal.setText(sellmandal.get(position));
          holder.smn.setText(sellmn.get(position));
          holder.photo1.setImageBitmap(photos1.get(position));
         holder.photo2.setImageBitmap(photos2.get(position));
          holder.photo3.setImageBitmap(photos3.get(position));

            // The listener is reattached on every bind. A recycled row therefore opens the photo
            // for its current position, which the final parameter captures.
            holder.photo1.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("NewApi")
                @Override
                public void onClick(View arg0) {
                    // Each tap builds a new untitled dialog from activity_list. Its TouchImageView
                    // shows the full Bitmap from photos1, and the close button cancels the dialog.
                    final Dialog dialog = new Dialog(ListViewTest.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.activity_list);
                    Button btn_close = dialog.findViewById(R.id.btn_close);

                    TouchImageView zoomView = dialog.findViewById(R.id.image_show_id);


                    zoomView.setImageBitmap(photos1.get(position));

                    btn_close.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View arg0) {

                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
            });


            // Same as the first photo, but it reads photos2 at this position.
            holder.photo2.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("NewApi")
                @Override
                public void onClick(View arg0) {
                    final Dialog dialog = new Dialog(ListViewTest.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.activity_list);
                    Button btn_close = dialog.findViewById(R.id.btn_close);

                    TouchImageView zoomView = dialog.findViewById(R.id.image_show_id);


                    zoomView.setImageBitmap(photos2.get(position));

                    btn_close.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View arg0) {

                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
            });

            // Same as the first photo, but it reads photos3 at this position.
            holder.photo3.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("NewApi")
                @Override
                public void onClick(View arg0) {
                    final Dialog dialog = new Dialog(ListViewTest.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.activity_list);
                    Button btn_close = dialog.findViewById(R.id.btn_close);

                    TouchImageView zoomView = dialog.findViewById(R.id.image_show_id);


                    zoomView.setImageBitmap(photos3.get(position));

                    btn_close.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View arg0) {

                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
            });


            // The same view, new or recycled, is handed back to the ListView for display.
            return convertView;
        }

        /**
         * Holds one row's child views so that recycled rows skip the findViewById lookups.
         */
        public class ViewHolder
        {
            TextView name, animalTypeDesc, animalag, nofanmal, expr, sname, sadd, smandal, smn;
            ImageView photo1,photo2,photo3;
        }
    }

}
