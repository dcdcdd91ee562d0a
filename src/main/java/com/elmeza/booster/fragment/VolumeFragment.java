/*
 * Shows the current volume on a disabled progress bar and a rotary knob, and sends knob turns to
 * the host activity. The host pushes levels in through updateVolume, which sets both widgets once
 * their views exist. A knob spin only records analytics, while a volume change from the knob
 * updates the bar and calls activity.setVolume. This makes the bar display-only and the knob the
 * only input.
 */
package com.elmeza.booster.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.equalizer.log.Log;

import com.elmeza.booster.analytics.Analytics;
import com.elmeza.booster.util.ToastUtil;
import com.elmeza.booster.view.KnobScaleViewArc;

import music.equalizer.bass.volume.booster.R;

public class VolumeFragment extends TabFragment {

    private KnobScaleViewArc knobView;
    private ProgressBar progressBar;

    private void initialize() {

    }


    public static VolumeFragment newInstance() {
        return new VolumeFragment();
    }

    /**
     * Both widgets are null-checked, so a call made before onCreateView changes nothing and the
     * values are not kept. Example: max 15 and current 7 give a bar with max 15 at progress 7, and
     * a knob ranging from 0 to 15 set to 7.
     */
    public void updateVolume(int maxVolumeLevel, int currentVolumeLevel){
        Log.debug("bass", "" + maxVolumeLevel);
        Log.debug("bass", "" + currentVolumeLevel);

        if(progressBar != null) {
            progressBar.setMax(maxVolumeLevel);
            progressBar.setProgress(currentVolumeLevel);
        }

        if(knobView != null) {
            knobView.setMinVolume(0);
            knobView.setMaxVolume(maxVolumeLevel);
            knobView.setVolume(currentVolumeLevel);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_volume, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.volumeSeekBar);
        // The bar is disabled so it only shows the volume and takes no input.
        progressBar.setEnabled(false);
        knobView = (KnobScaleViewArc) view.findViewById(R.id.knobScaleViewArc);

        // The knob is enabled only if a host was attached when the view was built.
        if(activity!= null) {
            knobView.setEnable(true);
        }
        knobView.setOnVolumeChangeListener(new KnobScaleViewArc.OnVolumeChangeListener() {
            @Override
            public void onSpin(int progress) {
                // onSpin only records the gesture; the volume itself arrives through
                // onVolumeChanged.
                Analytics.getInstance(ToastUtil.getContext()).trackEvent("spin_volume");
            }

            @Override
            public void onVolumeChanged(int volume) {
                Log.debug("bass", "" + volume);

                progressBar.setProgress(volume);
                // This requires an attached activity. The knob value is handed on unchanged as the
                // volume.
                activity.setVolume(volume);
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialize();
    }


}
