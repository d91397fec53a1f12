/*
 * Inflates the text screen, fills it from the hosting CameraActivity's bitmap and inputText, and
 * wires the speak and share buttons back to that activity. The translated-text view is filled only
 * by local broadcasts with action "project.asim.translation" that carry a "text" extra. The
 * receiver is registered in onResume and removed in onPause, so a translation broadcast while the
 * fragment is paused never reaches the screen. Both buttons do nothing while the translated text
 * is blank.
 */
package com.fenbelix.asimk.ocrtranslator.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbelix.asimk.ocrtranslator.R;
import com.fenbelix.asimk.ocrtranslator.activity.CameraActivity;
import com.fenbelix.asimk.ocrtranslator.utility.Utility;

/**
 * Shows the image and the recognized text held by CameraActivity. Translations arrive by local
 * broadcast.
 */
public class TextFragment extends Fragment {
    /**
     * Kept as fields because the broadcast receiver writes tvTranslatedText long after
     * onCreateView has returned.
     */
    TextView tvText, tvTranslatedText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_text, container, false);
        final ImageView imageView = v.findViewById(R.id.imageView);
        final ImageButton ibShare = v.findViewById(R.id.ibShare);
        final ImageButton ibSpeek = v.findViewById(R.id.ibSpeek);
        tvText = v.findViewById(R.id.tvText);
        tvTranslatedText = v.findViewById(R.id.tvTranslatedText);
        // The cast means the fragment works only inside CameraActivity; any other host throws
        // ClassCastException here.
        final CameraActivity activity = (CameraActivity) getActivity();
        // Without a bitmap the image view keeps whatever the layout gives it.
        if (activity.bitmap != null) {
            imageView.setImageBitmap(activity.bitmap);
        }
        tvText.setText(activity.inputText);

        ibSpeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // It speaks the translation, not the recognized text; blank or whitespace-only
                // text is skipped.
                if (Utility.isNotEmpty(tvTranslatedText.getText().toString())) {
                    activity.speakOut(tvTranslatedText.getText().toString());
                }
            }
        });
        ibShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.isNotEmpty(tvTranslatedText.getText().toString())) {
                    // shareResult is given no text; the guard only keeps sharing from starting
                    // before a translation has arrived.
                    activity.shareResult();
                }
            }
        });
        return v;
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String text = intent.getStringExtra("text");
            // An empty or whitespace-only extra leaves the translation already shown in place.
            if (Utility.isNotEmpty(text)) {
                tvTranslatedText.setText(text);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("project.asim.translation"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
    }
}
