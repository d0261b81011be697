/*
 * Home screen that sends taps on three image buttons to the news, multimedia or members screens.
 * Member access is decided from a validation flag and an access timestamp kept in the
 * "ClubClimaver" shared preferences, and it lapses once more than 30 whole days have passed. At
 * creation it also runs the Estimote requirements wizard and, only when every requirement is met,
 * asks the application object to enable beacon notifications. showURLDialog lets the user replace
 * the shared Globals.URL, trying a news load with the new value and restoring the old one if that
 * throws.
 */
package com.sg.R12A.clubclimaver;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.estimote.mustard.rx_goodness.rx_requirements_wizard.Requirement;
import com.estimote.mustard.rx_goodness.rx_requirements_wizard.RequirementsWizardFactory;
import com.estimote.proximity_sdk.api.ProximityObserver;
import com.sg.R12A.clubclimaver.activities.AccesoMiembrosActivity;
import com.sg.R12A.clubclimaver.activities.MainPrivadoActivity;
import com.sg.R12A.clubclimaver.activities.NoticiasActivity;
import com.sg.R12A.clubclimaver.activities.ZonaMultimediaActivity;
import com.sg.R12A.clubclimaver.model.NoticiasAccess;
import com.sg.R12A.clubclimaver.tools.Globals;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class MainActivity extends AppCompatActivity {
    /**
     * Holds the activity itself so the anonymous listeners below can build Intents and Toasts
     * without writing MainActivity.this.
     */
    Context context = this;
    ProximityObserver proximityObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ImageButton noticias = (ImageButton)findViewById(R.id.imageButtonNoticias);
        ImageButton zonaMultimedia = (ImageButton)findViewById(R.id.imageButtonZonaMultimedia);
        ImageButton accesoMiembros = (ImageButton)findViewById(R.id.imageButtonAccesoMiembros);
        ImageButton back = (ImageButton)findViewById(R.id.imageButtonBack);

        back.setVisibility(View.INVISIBLE);

        noticias.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, NoticiasActivity.class);
                // This public menu always opens the news screen with the noticiasPrivadas extra
                // set to false.
                i.putExtra("noticiasPrivadas",false);
                startActivity(i);
            }
        });

        zonaMultimedia.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, ZonaMultimediaActivity.class);
                startActivity(i);
            }
        });

        accesoMiembros.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent i;
                // The same "ClubClimaver" file holds the member validation state.
                SharedPreferences userData = getSharedPreferences("ClubClimaver", MODE_PRIVATE);
                // A missing flag reads as false, so a user who never validated goes straight to
                // the access screen.
                boolean validado = userData.getBoolean("validado", false);
                if(validado){
                    // A stored value that does not match the pattern below makes parse throw,
                    // which lands in the catch further down.
                    String fechaS = userData.getString("fechaAcceso", "");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date fecha;
                    try {
                        Calendar hoy = Calendar.getInstance();
                        fecha = sdf.parse(fechaS);
                        // Elapsed milliseconds are cut down to whole days by truncating integer
                        // division. For example, 2,678,400,000 ms becomes 2,678,400 s, then 44,640
                        // min, then 744 h, then 31 days, which is above 30.
                        long diff = hoy.getTime().getTime() - fecha.getTime();
                        diff = diff/1000;
                        diff = diff/60;
                        diff = diff/60;
                        // Because of the truncation, 30 days and 23 hours still counts as 30 and
                        // keeps access valid.
                        diff = diff/24;
                        //Si han pasado más de 30 días se resetea el acceso
                        if((diff) > 30){
                            // Both the flag and the date are cleared before the user is sent to
                            // the access screen, so later taps also start from an unvalidated
                            // state. commit writes synchronously.
                            SharedPreferences.Editor editor = userData.edit();
                            editor.putBoolean("validado", false);
                            editor.putString("fechaAcceso", "");
                            editor.commit();
                            i = new Intent(context, AccesoMiembrosActivity.class);
                            startActivity(i);
                        }else {
                            i = new Intent(context, MainPrivadoActivity.class);
                            startActivity(i);
                        }
                    } catch (ParseException e) {
                        // The flag is left true here, so every tap tries the parse again and keeps
                        // landing on the access screen until a valid date is stored.
                        i = new Intent(context, AccesoMiembrosActivity.class);
                        startActivity(i);
                    }
                }else {
                    i = new Intent(context, AccesoMiembrosActivity.class);
                    startActivity(i);
                }
            }
        });

        // Check the requirements and, when ready, enable the beacon notifications
        final ClubClimaverApplication application = (ClubClimaverApplication) this.getApplication();
        // Only the fulfilled callback enables beacon notifications. Missing requirements and
        // errors are just logged, so beacons stay off for that launch.
        RequirementsWizardFactory
                .createEstimoteRequirementsWizard()
                .fulfillRequirements(this,
                        // onRequirementsFulfilled
                        new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                Log.d("app", "requirements fulfilled");
                                application.enableBeaconNotifications();
                                return null;
                            }
                        },
                        // onRequirementsMissing
                        new Function1<List<? extends Requirement>, Unit>() {
                            @Override
                            public Unit invoke(List<? extends Requirement> requirements) {
                                Log.e("app", "requirements missing: " + requirements);
                                return null;
                            }
                        },
                        // onError
                        new Function1<Throwable, Unit>() {
                            @Override
                            public Unit invoke(Throwable throwable) {
                                Log.e("app", "requirements error: " + throwable);
                                return null;
                            }
                        });
    }


    /**
     * The dialog is prefilled with the current Globals.URL. Pressing OK writes the edited text
     * into that static field before testing it, so other code sees the new value during the
     * attempt.
     */
    public void showURLDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("URL");
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.url_dialog, null);

        final EditText editText = (EditText) dialogLayout.findViewById(R.id.URL_editText);

        editText.setText(Globals.URL);

        builder.setView(dialogLayout);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The previous URL is kept so it can be put back if the test load throws.
                String viejaURL = Globals.URL;
                try{
                    Globals.URL = editText.getText().toString();
                    NoticiasAccess acceso = new NoticiasAccess(context);
                    acceso.getAllNoticiasNetwork(false);
                }catch (Exception e){
                    // Only exceptions thrown synchronously inside the try are caught. On failure
                    // the old URL is restored and a fresh dialog is opened, so the user can retry
                    // as many times as needed.
                    Globals.URL = viejaURL;
                    Toast.makeText(context,"URL no válida.", Toast.LENGTH_LONG).show();
                    showURLDialog();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
