/*
 * Shows a remote image picked by the integer extra "i", reloads it every 40 seconds, and opens a
 * dialog when a ping check finds no network. onCreate parses Data.json, takes the name and url of
 * entry i, wires the info and legend buttons, loads a banner ad, starts the first image load and a
 * background network check, then schedules the timer. Every image load ends in
 * AnimateFirstDisplayListener, which hides the progress bar and trims the bitmap before showing
 * it. CheckNetwork runs isOnline off the UI thread and calls showOffline or hideOffline, which
 * share dialog_offline so at most one offline dialog exists at a time. onDestroy stops the ad, any
 * pending image load and the timer.
 */
package pl.dormeria;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.dormeria.core.Data;

public class ActivityDetektor extends Activity {

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private ScaleImageView image;
    private ProgressBar loader;

    /**
     * One listener instance serves the first load, each timer reload and each retry, so all of
     * them get the same trimming and progress handling.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Set once in onCreate and read later by the timer and the retry button; it stays null if
     * parsing fails, as does tName.
     */
    private String tUrl;
    /**
     * Kept so onDestroy can cancel it; otherwise the timer thread would keep firing after the
     * activity is gone.
     */
    private Timer t;
    private AdView mAdView;
    String tName;

    /**
     * Null means no offline dialog is open; only showOffline and hideOffline write it.
     */
    private Dialog dialog_offline = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_detector);

        // Position in the Data.json array, 0 to 18 for its 19 entries.
        int index = getIntent().getExtras().getInt("i");

        image = (ScaleImageView) findViewById(R.id.detector_image);
        loader = (ProgressBar) findViewById(R.id.detector_loader);
        ImageButton legend = (ImageButton) findViewById(R.id.detektor_mapa);
        ImageButton info = (ImageButton) findViewById(R.id.detektor_info);

        // If the index is outside the array or the entry lacks name or url, JSONException skips
        // the rest of this block: no click listeners, ad, image load, network check or timer.
        try {
            JSONArray jsonArray = new JSONArray(Data.json);
            JSONObject jsonObject = jsonArray.getJSONObject(index);

            tName = jsonObject.getString("name").toUpperCase();
            tUrl = jsonObject.getString("url");

            info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openInfo();
                }
            });

            legend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLegend();
                }
            });

            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // The view is only made visible once onAdLoaded fires, so the layout shows no ad space
            // until an ad has arrived.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }
            });

            imageLoader.displayImage(tUrl, image, null, animateFirstListener);
            // Ping blocks, so the check runs as an AsyncTask; its result decides whether the
            // offline dialog opens.
            new CheckNetwork().execute(0);

            t = new Timer();
            // Fires first 40 seconds after onCreate and then every 40 seconds; only the image is
            // reloaded, the network check is not repeated.
            t.scheduleAtFixedRate(
                    new TimerTask() {
                        @Override
                        public void run() {
                            // TimerTask runs on the Timer's own thread, so the view changes are
                            // posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The progress bar stays visible until the listener receives a
                                    // non-null bitmap.
                                    loader.setVisibility(View.VISIBLE);
                                    imageLoader.displayImage(tUrl, image, null, animateFirstListener);
                                }
                            });
                        }
                    },
                    40000,
                    40000);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves the previous image and the progress bar as they are.
            if (loadedImage != null) {
                final ScaleImageView imageView = (ScaleImageView) view;
                loader.setVisibility(View.GONE);
                // An identity Matrix means no scaling, so with the row cut below a 400x300 bitmap
                // is shown as 400x287.
                Matrix matrix = new Matrix();
                // cut off the top 13 pixel rows of the detector image
                imageView.setImageBitmap(Bitmap.createBitmap(loadedImage, 0, 13, loadedImage.getWidth(), loadedImage.getHeight() -13, matrix, true));
            }
        }
    }

    @Override
    public void onPause() {
        // mAdView is still null if onCreate stopped on a JSONException before finding it.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Cancels a load still in flight so its listener does not touch views of a destroyed
        // activity.
        imageLoader.cancelDisplayTask(image);
        if (t != null) {
            t.cancel();
        }
        super.onDestroy();
    }

    private class CheckNetwork extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Integer... params) {
            // Runs on a worker thread and blocks as long as the ping takes.
            return isOnline(getApplicationContext());
        }

        @Override
        protected void onPostExecute(Boolean connected) {
            super.onPostExecute(connected);
            // Runs on the UI thread, so it can show or dismiss the dialog directly.
            if (!connected) {
                showOffline();
            } else {
                hideOffline();
            }
        }
    }

    public static boolean isOnline(Context context) {
        Runtime runtime = Runtime.getRuntime();
        try {
            // Sends a single ping, the command set in pl.dormeria.ping. Exit value 0 means a reply
            // came back. Any exception counts as offline.
            Process ipProcess = runtime.exec(System.getProperty("pl.dormeria.ping", "/system/bin/ping -c 1 8.8.8.8"));
            // waitFor blocks the calling thread until the ping exits, which is why the shown
            // caller runs it inside CheckNetwork.
            int     exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException e)          { e.printStackTrace(); }
        catch (InterruptedException e) { e.printStackTrace(); }
        return false;
    }

    public void showOffline() {
        // If a dialog already exists nothing happens, so repeated offline results do not stack
        // dialogs.
        if (dialog_offline == null) {
            dialog_offline = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            dialog_offline.setContentView(R.layout.dialog_offline);
            dialog_offline.show();

            Button polacz = (Button) dialog_offline.findViewById(R.id.polacz);
            polacz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry reloads the image and reruns the check; the dialog closes only when
                    // that check succeeds and calls hideOffline, so a failed retry leaves it open.
                    imageLoader.displayImage(tUrl, image, null, animateFirstListener);
                    new CheckNetwork().execute(0);
                }
            });
        }
    }

    public void hideOffline() {
        // Nulling the field lets a later offline result build a fresh dialog.
        if (dialog_offline != null && dialog_offline.isShowing()) {
            dialog_offline.dismiss();
            dialog_offline = null;
        }
    }

    public void openLegend() {
        // A new dialog is built on each click, and the close icon's listener dismisses this
        // instance.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_legend);

        dialog.show();

        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void openInfo() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_info);

        dialog.show();

        TextView nazwa = (TextView) dialog.findViewById(R.id.info_nazwa);
        nazwa.setText("DETEKTOR BURZOWY \n" + tName);

        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
