/*
 * Shows a set of language radio buttons and, when OK is pressed, opens the start screen that
 * matches the checked button's label, then briefly toasts that label. The choice is read only at
 * click time and is not stored or passed to the next screen.
 */
package com.selteza.pashubazar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

public class LanguageActivity extends AppCompatActivity {
    private RadioGroup radioLanguageGroup;
    private RadioButton radioLanguageButton;
    Button Ok;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        radioLanguageGroup = findViewById(R.id.radioGroup);
        Ok = findViewById(R.id.okbutton);
        Ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // get selected radio button from radioGroup
                int SelectedId = radioLanguageGroup.getCheckedRadioButtonId();
                // find the radiobutton by returned id
                radioLanguageButton = findViewById(SelectedId);

               // The check is an exact, case-sensitive match with the literal. Any other label,
               // including the English option, falls through to StartActivity.
               if(radioLanguageButton.getText().toString().equals("తెలుగు")){

                   Intent telugu = new Intent(LanguageActivity.this, StartActivityTelugu.class);
                   startActivity(telugu);

               }else{

                   Intent english = new Intent(LanguageActivity.this, StartActivity.class);
                   startActivity(english);

               }

                // The toast is made after the launch request and uses the application context, so
                // it is not tied to this activity.
                Toast.makeText(getApplicationContext(),
                        radioLanguageButton.getText().toString(),
                        Toast.LENGTH_SHORT).show();

            }
        });
    }



}
