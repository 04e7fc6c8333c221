/*
 * Voice call panel that shows a start screen until the microphone permission is granted, then
 * flips to the call controls and starts the connection watcher. Every control reads or writes
 * viewer.connection.connectionWatcher directly. callStarted ensures the watcher is started only
 * once, whether the permission is granted on request or already granted when the view is created;
 * endVoip stops it and clears the flag. startTimer refreshes the duration text every second.
 * setMicLevel and setSpeakerLevel update the level bars, so they need onCreateView to have run.
 */
package sw.viewer.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.concurrent.TimeUnit;

import sw.viewer.AttrIds;
import sw.viewer.LayoutIds;
import sw.viewer.Viewer;
import sw.viewer.ViewIds;
import sw.viewer.utils.BALogger;

/**
 * Voice call panel. setViewer must be called before onCreateView, and viewer.connection.connectionWatcher
 * must not be null by then, because onCreateView reads it directly.
 */
public class VoipFragment extends Fragment {

  private CharSequence subtitle;
  private CharSequence title;

  private Viewer viewer;

  private Button startButton;
  private ViewFlipper flipper;
  private ImageButton micButton;
  private ImageButton speakerButton;
  private Switch proximitySwitch;
  private TextView durationText;

  private ProgressBar micLevelBar;
  private ProgressBar speakerLevelBar;
  private SeekBar volumeSeekBar;

  /**
   * Kept in the field so that a recreated view restores the seek bar to the last chosen value, on
   * the 0 to 100 scale set in onCreateView.
   */
  private int volume = 100;
  /**
   * Guards against a second watcher start when both the permission result and onCreateView reach
   * the start path; only endVoip resets it.
   */
  private boolean callStarted = false;
  private long startTime;

  private void startVoip() {
    BALogger.writeLog("[Voip] - startVoip");

    if (viewer.connection.connectionWatcher != null) {
      BALogger.writeLog("[Voip] - startVoip - Start");
      //start voip
      viewer.connection.connectionWatcher.start();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    switch (requestCode) {
      // 200 is the request code used by the start button, so only that request's result is handled
      // here.
      case 200: {

        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // On a grant the panel slides to child 1 (the call controls) and starts the call if it
          // is not already running; on a refusal or cancellation it stays on child 0, the start
          // screen.
          flipper.setInAnimation(viewer, AttrIds.four_sec_slide_up);
          flipper.setOutAnimation(viewer, AttrIds.four_sec_slide_down);
          flipper.setDisplayedChild(1);
          if (!callStarted) {
            startVoip();
            callStarted = true;
          }
        } else {
          flipper.setDisplayedChild(0);
        }

        return;
      }
    }
  }

  public void startTimer() {
    // The Handler is created inside runOnUiThread so that it posts to the UI thread. The runnable
    // reschedules itself every 1000 ms and updates the text only while the fragment is visible.
    // For example, a difference of 3,725,000 ms shows 01:02:05, and hours wrap at 24, so 25 hours
    // shows 01.
    startTime = System.currentTimeMillis();
    viewer.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        final Handler handler = new Handler();
        handler.post(new Runnable() {
          @Override
          public void run() {
            if (isVisible()) {
              long time = System.currentTimeMillis();
              long diff = time - startTime;
              String diffString = String.format("%02d:", TimeUnit.MILLISECONDS.toHours(diff) % 24) + 
                                  String.format("%02d:", TimeUnit.MILLISECONDS.toMinutes(diff) % 60) + 
                                  String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(diff) % 60);
  
              durationText.setText(diffString);
            }
            handler.postDelayed(this, 1000);
          }
        });
      }
    });
  }

  public void endVoip() {
    BALogger.writeLog("[Voip] - endVoip");

    if (viewer.connection.connectionWatcher != null) {
      BALogger.writeLog("[Voip] - endVoip - End");
      //end voip
      viewer.connection.connectionWatcher.stop();
    }
 
    // Clearing the flag allows a later permission grant or view creation to start the watcher
    // again.
    callStarted = false;
    viewer.restoreVoip();
  }

  public CharSequence getSubtitle() {
    return subtitle;
  }

  public CharSequence getTitle() {
    return title;
  }

  public void setSubtitle(CharSequence subtitle) {
    this.subtitle = subtitle;
  }

  public void setTitle(CharSequence title) {
    this.title = title;
  }

  public void setSpeakerLevel(final double level) {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
      // The level is truncated to an int, so 42.9 shows as 42; on API 24 and above the bar
      // animates to the new value.
      speakerLevelBar.setProgress((int)level, true);
    } else {
      speakerLevelBar.setProgress((int)level);
    }
  }

  public void setMicLevel(final double level) {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
      micLevelBar.setProgress((int)level, true);
    } else {
      micLevelBar.setProgress((int)level);
    }
  }

  public void setViewer(Viewer viewer) {
    this.viewer = viewer;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(LayoutIds.fragment_voip, container, false);

    // initialize UI components
    startButton = (Button) view.findViewById(ViewIds.f_voip_start_button);
    flipper = (ViewFlipper) view.findViewById(ViewIds.f_voip_flipper);
    micButton = (ImageButton) view.findViewById(ViewIds.f_vop_mic_button);
    speakerButton = (ImageButton) view.findViewById(ViewIds.f_voip_speaker_button);

    micLevelBar = (ProgressBar) view.findViewById(ViewIds.mic_level_progress);
    speakerLevelBar = (ProgressBar) view.findViewById(ViewIds.speaker_level_progress);
    volumeSeekBar = (SeekBar) view.findViewById(ViewIds.f_voip_volume_seek);
    proximitySwitch = (Switch) view.findViewById(ViewIds.f_voip_proximity_switch);

    durationText = (TextView) view.findViewById(ViewIds.voip_status_duration);

    // A selected button means the channel is off, so the selected state is the inverse of the
    // watcher flag.
    micButton.setSelected(!viewer.connection.connectionWatcher.micEnabled);
    speakerButton.setSelected(!viewer.connection.connectionWatcher.speakerEnabled);

    // hide proximity switch if the hardware does not support
    proximitySwitch.setVisibility(viewer.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY) ? View.VISIBLE : View.INVISIBLE);
 
    startButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        // The fragment's own requestPermissions is used, so the result is delivered to
        // onRequestPermissionsResult above with code 200.
        requestPermissions(perms, 200);
      }
    });

    micButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Flips the watcher flag and then mirrors it onto the button with the same inverted
        // mapping used at creation.
        viewer.connection.connectionWatcher.micEnabled = !viewer.connection.connectionWatcher.micEnabled;
        micButton.setSelected(!viewer.connection.connectionWatcher.micEnabled);
      }
    });
    speakerButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        viewer.connection.connectionWatcher.speakerEnabled = !viewer.connection.connectionWatcher.speakerEnabled;
        speakerButton.setSelected(!viewer.connection.connectionWatcher.speakerEnabled);
      }
    });
 
    volumeSeekBar.setMax(100);
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
      // The saved volume is restored before the change listener is attached, so restoring it does
      // not call setVolume.
      volumeSeekBar.setProgress(volume, true);
    } else {
      volumeSeekBar.setProgress(volume);
    }

    volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar v, int progress, boolean fromUser) {
        // Every change, whether from a user drag or set in code after this point, is stored and
        // forwarded to the watcher.
        volume = progress;
        viewer.connection.connectionWatcher.setVolume(progress);
      }
      @Override public void onStartTrackingTouch(SeekBar seekBar) { }
      @Override public void onStopTrackingTouch(SeekBar seekBar) { }
    });
  
    proximitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
         viewer.connection.connectionWatcher.setProximityEnabled(isChecked);
       }
    });

    // When the permission is already granted, the start screen is skipped and the call starts
    // immediately, unless callStarted shows it is already running.
    int permissionCheck = ContextCompat.checkSelfPermission(viewer, Manifest.permission.RECORD_AUDIO);

    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
      flipper.setDisplayedChild(0);
    } else {
      flipper.setDisplayedChild(1);
      if (!callStarted) {
        startVoip();
        callStarted = true;
      }
    }

    return view;
  }

}
