/*
 * Shows the splash layout for three seconds and then opens CameraActivity when the device has a
 * connection. With no connection it shows a toast and closes instead.
 */
package com.fenbelix.asimk.ocrtranslator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.fenbelix.asimk.ocrtranslator.R;
import com.fenbelix.asimk.ocrtranslator.utility.Utility;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The wait runs off the main thread so the layout can draw, and the finally block makes
        // the connection check run even when the sleep is interrupted.
        Thread t =new Thread(new Runnable() {
            @Override
            public void run() {
               try {
                    Thread.sleep(3000);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finally {
                    if(Utility.isConnectingToInternet(SplashActivity.this))
                    {
                        Intent intent=new Intent(SplashActivity.this,CameraActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else
                    {
                        Utility.showToast("please connect to the internet");
                        finish();
                    }

                }

            }
        });

        t.start();



    }



}
