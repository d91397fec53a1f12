/*
 * Result screen for object detection. It shows the bitmap held by CameraActivity and turns the
 * activity's detected concepts into a row of tappable labels. Tapping a label shows its name and
 * confidence, sets the activity's input text and asks it to translate. Translations come back by
 * local broadcast into tvTranslatedText. Rotating the image reruns detection and sets detection,
 * so the next translation broadcast rebuilds the labels from the new concepts.
 */
package com.fenbelix.asimk.ocrtranslator.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import clarifai2.dto.prediction.Concept;

import com.fenbelix.asimk.ocrtranslator.R;
import com.fenbelix.asimk.ocrtranslator.activity.CameraActivity;
import com.fenbelix.asimk.ocrtranslator.utility.Utility;

import java.util.ArrayList;

public class ObjectFragment extends Fragment {
    TextView tvObjectText, tvTranslatedText, tvConfidenceText;
    LinearLayout llText;
    /**
     * setRotate replaces the previous rotation instead of adding to it, so each tap turns the
     * currently shown image by exactly 90 degrees.
     */
    Matrix matrix;
    ArrayList<TextView> textViewList;
    /**
     * True after a rotation, so the next translation broadcast rebuilds the labels. A label tap
     * clears it so its own translation leaves the list and highlight alone.
     */
    boolean detection;
    LayoutInflater inflater;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_object, container, false);
        this.inflater=inflater;
        final ImageView imageView = v.findViewById(R.id.imageView);
        final ImageButton btnRotateLeft = v.findViewById(R.id.btnRotateLeft);
        final ImageButton btnRotateRight = v.findViewById(R.id.btnRotateRight);
        final ImageButton ibShare = v.findViewById(R.id.ibShare);
        final ImageButton ibSpeek = v.findViewById(R.id.ibSpeek);
        // The image comes from the activity's bitmap field; if it is null the view keeps its
        // layout default.
        if (((CameraActivity) getActivity()).bitmap != null) {
            imageView.setImageBitmap(((CameraActivity) getActivity()).bitmap);
        }
        tvObjectText = v.findViewById(R.id.tvObjectText);
        tvTranslatedText = v.findViewById(R.id.tvTranslatedText);
        tvConfidenceText = v.findViewById(R.id.tvConfidenceText);
        llText = v.findViewById(R.id.llText);
        matrix = new Matrix();
        btnRotateLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CameraActivity) getActivity()).showProgressBar();
                // The bitmap is taken from the view, so repeated taps build on earlier rotations.
                Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                if (bitmap != null) {
                    matrix.setRotate(-90);
                    // Width and height swap, for example 800x600 becomes 600x800; filtering is on
                    // to smooth the result.
                    Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    imageView.setImageBitmap(newBitmap);
                    ((CameraActivity) getActivity()).startObjectDetection(newBitmap);
                    detection = true;
                }
            }
        });
        btnRotateRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CameraActivity) getActivity()).showProgressBar();
                Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                if (bitmap != null) {
                    // The opposite turn to the left button, with the same steps.
                    matrix.setRotate(90);
                    Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    imageView.setImageBitmap(newBitmap);
                    ((CameraActivity) getActivity()).startObjectDetection(newBitmap);
                    detection = true;
                }
            }
        });

        // Labels are built at creation from whatever concepts the activity already holds.
        refreshTextView();

        ibSpeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Speech is requested only when a translation is present; sharing below uses the
                // same check.
                if (Utility.isNotEmpty(tvTranslatedText.getText().toString())) {
                    ((CameraActivity) getActivity()).speakOut(tvTranslatedText.getText().toString());
                }
            }
        });
        ibShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utility.isNotEmpty(tvTranslatedText.getText().toString())) {
                    ((CameraActivity) getActivity()).shareResult();
                }
            }
        });

        return v;
    }

    /**
     * Highlights the label at position with a rounded background and black text, and sets all
     * others to transparent with white text. A position outside the list leaves every label plain.
     */
    void setTextColor(int position) {
        if (textViewList != null) {
            for (int i = 0; i < textViewList.size(); i++) {
                if (i == position) {
                    textViewList.get(i).setBackground(getResources().getDrawable(R.drawable.ronded_corner_bg));
                    textViewList.get(i).setTextColor(getResources().getColor(R.color.black));
                } else {
                    textViewList.get(i).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    textViewList.get(i).setTextColor(getResources().getColor(R.color.white));
                }
            }
        }
    }

    void refreshTextView() {
        // A fresh list each time keeps label positions equal to concept indices.
        textViewList = new ArrayList<>();
        llText.removeAllViews();
        if (((CameraActivity) getActivity()).concepts != null) {
            for (int i = 0; i < ((CameraActivity) getActivity()).concepts.size(); i++) {
                final Concept concept = ((CameraActivity) getActivity()).concepts.get(i);
                // Falls back to the concept's id when it has no name.
                String text = concept.name() != null ? concept.name() : concept.id();
                View view = inflater.inflate(R.layout.textview, null, false);
                final TextView textView = view.findViewById(R.id.textview);
                // The tag holds the index; on click it is parsed back and used to read the
                // activity's current concept list at that index.
                textView.setTag(i);
                textView.setText(text);
                llText.addView(textView);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = Integer.parseInt(textView.getTag().toString());
                        Concept concept = ((CameraActivity) getActivity()).concepts.get(position);
                        setText(concept);
                        ((CameraActivity) getActivity()).inputText = concept.name() != null ? concept.name() : concept.id();
                        ((CameraActivity) getActivity()).Translate(((CameraActivity) getActivity()).inputText);
                        setTextColor(position);
                        detection = false;
                    }
                });
                textViewList.add(textView);
                // The first concept is shown and highlighted at once; no translation is requested
                // for it here.
                if (i == 0) {
                    setText(concept);
                    setTextColor(0);
                }
                // The loop breaks after adding index 11, so at most twelve labels, indices 0 to
                // 11, are shown.
                if (i > 10) {
                    break;
                }
            }

        }
    }

    void setText(Concept concept) {
        String text = concept.name() != null ? concept.name() : concept.id();
        tvObjectText.setText(text);
        // The value is scaled by 100, for example 0.5 becomes "50.0 %".
        tvConfidenceText.setText(concept.value() * 100 + " %");
    }

    /**
     * Expects the translation under the "text" extra; an empty result is ignored.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String text = intent.getStringExtra("text");
            if (Utility.isNotEmpty(text)) {
                tvTranslatedText.setText(text);
                if (detection) {
                    refreshTextView();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        registerReceivers();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceivers();
    }

    private void registerReceivers() {
        // Registered in onResume and removed in onPause, so translations are received only while
        // the fragment is in the foreground.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("project.asim.translation"));
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
    }
}
