package com.talrito.callrecorder.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrito.callrecorder.R;
import com.talrito.callrecorder.consts.phototype.PhotoType;
import com.talrito.callrecorder.infos.advanced.AdvancedCallRecordsInfo;
import com.talrito.callrecorder.utililties.activities.ActivityWrapper;
import com.talrito.callrecorder.views.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows one recorded call taken from a list passed in the intent, plays its recording, and lets
 * the user dial the number, delete the recording or share it.
 */
public class ActivityCallInfos extends ActivityWrapper implements View.OnClickListener, MediaPlayer.OnPreparedListener {

    private ImageView mCallContact;
    private ImageView mCallType;
    private ImageView mPlayCall;
    private TextView mContactName;
    private TextView mContactPhone;
    private TextView mCallDuration;
    private TextView mCallTime;
    private RelativeLayout mContactInfo;
    private CircleImageView mContactAvatar;
    private ArrayList<AdvancedCallRecordsInfo> advancedCallRecordsInfos;
    private int callRecordIndex;
    private String mPhonenumber;

    public ActivityCallInfos() { }

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        // Order matters: the views must exist before getIntentData writes into them, and the list
        // and index must be read before initMediaPlayer opens the recording file.
        setContentView(R.layout.fragment_call_infos);
        initChildViews();
        getIntentData();
        initMediaPlayer();
        setLauncherActivity(false);
    }

    @Override
    protected void onResumeActivity() {}

    @Override
    protected void onPauseActivity() {}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_call_record_infos, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean handled = false;
        final int id = item.getItemId();
        if (id == R.id.action_delete_call_record) {
            // The screen closes only when the file was actually deleted; on failure the user stays
            // here and sees a toast.
            if (getUtils().deleteCallRecord(advancedCallRecordsInfos.get(callRecordIndex).getCallRecordFile())) {
                getUtils().toast("Call record deleted");
                finish();
            } else {
                getUtils().toast("Could not delete call record");
            }
            handled = true;
        } else if (id == R.id.action_share_call_record){
            getUtils().shareCallRecord(advancedCallRecordsInfos.get(callRecordIndex).getCallRecordFile());
            handled = true;
        }
        // Items not handled here go to the superclass, which handles Home/Up.
        return (handled) ? handled : super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Stop and release the mediaPlayer object (if it has any resource to be released)
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroyActivity() {
        // Release the media player and drop its reference
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Requires the extras "call_record_index" and "call_record", with the index inside the list;
     * getExtras() returns null when the intent has no extras, which would throw here.
     */
    public void getIntentData() {
        Bundle intentData = getIntent().getExtras();
        callRecordIndex = intentData.getInt("call_record_index");
        advancedCallRecordsInfos = intentData.getParcelableArrayList("call_record");

        // Set contact phonenumber
        mPhonenumber = advancedCallRecordsInfos.get(callRecordIndex).getPhonenumber();
        mContactPhone.setText(mPhonenumber);

        // Display Call icon (1 = outgoing, 2 = incoming, -1 = missed or rejected)
        int callType = advancedCallRecordsInfos.get(callRecordIndex).getCallType();
        // This default covers every type other than 1 or 2, so a missed or rejected call (-1) ends
        // up with the same icon.
        int imageCallType = R.drawable.indicator_input_error;
        if (callType == 1) {
            imageCallType = R.drawable.ic_call_made_black_24dp;
        }
        if (callType == 2) {
            imageCallType = R.drawable.ic_call_received_black_24dp;
        }
        if (callType == -1) {
            imageCallType = R.drawable.indicator_input_error;
        }
        mCallType.setImageResource(imageCallType);

        // Retrieve contact cursor
        Cursor cursor = getUtils().getPersonContactsInfo(mPhonenumber);
        Uri photoUri;
        InputStream inputStream;
        // Check for contact avator image
        photoUri = getUtils().getContactPhotoUri(
                        getUtils().getPersonId(cursor), PhotoType.PHOTO_TYPE_REAL_IMAGE);
        inputStream = getUtils().getContactAvator(photoUri, "display photo");
        if(inputStream == null) {
            photoUri = getUtils().getContactPhotoUri(
                            getUtils().getPersonId(cursor), PhotoType.PHOTO_TYPE_BASE64);
            inputStream = getUtils().getContactAvator(photoUri, "base 64");
        }
        if(inputStream == null) {
            photoUri = getUtils().getContactPhotoUri(
                            getUtils().getPersonId(cursor), PhotoType.PHOTO_TYPE_THUMBNAIL);
            inputStream = getUtils().getContactAvator(photoUri, "thumbnail");
        }

        if(inputStream != null) {
            // Display contact avator
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            mContactAvatar.setImageBitmap(bitmap);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mContactName.setTextColor(getResources().getColor(R.color.primary));
        } else {
            // Display placeholder avator placeholder background
            int mPhotoBackground = getResources().getColor(getUtils().getDisplayColor(callRecordIndex));
            mContactInfo.setBackgroundColor(mPhotoBackground);
            mContactAvatar.setImageDrawable(getResources().getDrawable(R.drawable.placeholder));
            mContactName.setTextColor(Color.WHITE);
        }

        // Set contact display name
        String displayName = getUtils().getPersonDisplayName(cursor);
        mContactName.setText(displayName);
        if (cursor != null) {
            cursor.close();
        }

        // Set call time
        String finalCallTime = getUtils().formatTime("EEE hh:mm a ",
            advancedCallRecordsInfos.get(callRecordIndex).getCallTime());
        mCallTime.setText(finalCallTime);

        // Init mediaPlayer object
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
    }

    private void initChildViews() {
        mCallType = (ImageView) findViewById(R.id.fragment_call_infos_imageView_call_type);
        mContactAvatar = (CircleImageView) findViewById(R.id.fragment_call_infos_imageView_caller_avatar);
        mCallContact = (ImageView) findViewById(R.id.fragment_call_infos_imageView_make_call);
        mCallContact.setOnClickListener(this);
        mContactInfo = (RelativeLayout) findViewById(R.id.fragment_call_infos_relativeLayout_caller_info);
        mContactName = (TextView) findViewById(R.id.fragment_call_infos_textView_caller_name);
        mCallTime = (TextView) findViewById(R.id.fragment_call_infos_textView_call_time);
        mCallDuration = (TextView) findViewById(R.id.fragment_call_infos_textView_call_duration);
        mContactPhone = (TextView) findViewById(R.id.fragment_call_infos_textView_extra_phonenumber);
        initMediaPlayerViews();
    }

    @Override
    public void onClick(View view) {
        if(view == mCallContact) {
            makeCall();
        }

        if(view == mPlayCall) {
            playCall();
        }
    }

    private void makeCall() {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        if(mPhonenumber == null || !Patterns.PHONE.matcher(mPhonenumber).matches()){
            getUtils().toast("Oops! Invalid Phonenumber!");
        } else {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhonenumber)));
        }
    }

    private MediaPlayer mediaPlayer;
    private TextView mMediaTime;
    private SeekBar mSeekBarPlayer;

    private Button btnPouse;

    private int current = 0;
    private boolean running = true;
    private int duration = 0;

    private void initMediaPlayerViews() {
        mPlayCall       = (ImageView) findViewById(R.id.fragment_call_infos_imageView_play_call);
        mPlayCall.setOnClickListener(this);
        mMediaTime      = (TextView) findViewById(R.id.mediaTime);
        mSeekBarPlayer  = (SeekBar) findViewById(R.id.progress_bar);
        mSeekBarPlayer.setOnSeekBarChangeListener(seekChangeListsner);
    }

    /**
     * On IOException the error is logged and the player is left unprepared, so play and seek are
     * turned off.
     */
    private void initMediaPlayer() {
        try {
            setPlaying(false);
            setPaused(false);
            setCurrentPosition(0);
            // The player made in getIntentData gives way to one that plays the file
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(advancedCallRecordsInfos.get(callRecordIndex).getCallRecordFile());
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(ActivityCallInfos.class.getSimpleName().toUpperCase(), e.toString());
            mPlayCall.setEnabled(false);
            mSeekBarPlayer.setEnabled(false);
        }
    }

    /**
     * If the player is playing, this pauses it; if it was paused, it seeks to the saved position
     * and resumes; otherwise it starts for the first time. Both starts schedule the one-second
     * progress updates.
     */
    private void playCall() {
        if(mediaPlayer.isPlaying()) {
            mPlayCall.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_media_play));
            pauseMediaPlayer();
        } else {
            if(isPaused()) {
                mPlayCall.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_media_pause));
                mediaPlayer.seekTo(getCurrentPosition());
                    mediaPlayer.start();
                mSeekBarPlayer.postDelayed(onEverySecond, 1000);
                setPlaying(true);
                setPaused(false);
            } else {
                if(!(isPlaying() && isPaused())) {
                    mPlayCall.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_media_pause));
                    mediaPlayer.start();
                    mSeekBarPlayer.postDelayed(onEverySecond, 1000);
                    setPlaying(true);
                    setPaused(false);
                }
            }
        }
    }

    /**
     * Progress is in milliseconds because onPrepared sets the max to the duration. Only user drags
     * seek the player, so setProgress calls from onEverySecond do not feed back into seekTo.
     */
    SeekBar.OnSeekBarChangeListener seekChangeListsner = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            if (fromUser) {
                mediaPlayer.seekTo(progress);
                setCurrentPosition(progress);
                updateTime();
            }

        }
    };

    /**
     * Posts itself again every 1000 ms only while the player is playing; once playback stops it
     * puts back the play icon and stops posting. An IllegalStateException from a player in the
     * wrong state is logged and not rethrown.
     */
    private Runnable onEverySecond = new Runnable() {
        public void run() {
            if (true == running && mediaPlayer != null) {
                if (mSeekBarPlayer != null) {
                    try {
                        mSeekBarPlayer.setProgress(mediaPlayer.getCurrentPosition());
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        Log.e("MediaPlayer".toUpperCase(), e.toString());
                    }
                }
                if (mediaPlayer.isPlaying()) {
                    mSeekBarPlayer.postDelayed(onEverySecond, 1000);
                    updateTime();
                } else {
                    mPlayCall.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_media_play));
                }

            }
        }

    };

    /**
     * Formats times in milliseconds. For example, duration 3723000 is 01:02:03, so the hour form
     * is used: current 65000 shows "00:01:05 / 01:02:03". Under an hour, 185000 shows as "03:05".
     * Hours wrap at 24.
     */
    private void updateTime() {
        current = mediaPlayer.getCurrentPosition();
        System.out.println("duration - " + duration + " current- " + current);
        int dSeconds = duration / 1000 % 60;
        int dMinutes = (duration / (1000 * 60)) % 60;
        int dHours = ((duration / (1000 * 60 * 60)) % 24);

        int cSeconds = current / 1000 % 60;
        int cMinutes = (current / (1000 * 60)) % 60;
        int cHours = ((current / (1000 * 60 * 60)) % 24);
        if (dHours == 0) {
            mMediaTime.setText(String.format("%02d:%02d / %02d:%02d", cMinutes, cSeconds, dMinutes, dSeconds));
        } else {
            mMediaTime.setText(String.format("%02d:%02d:%02d / %02d:%02d:%02d", cHours, cMinutes, cSeconds, dHours,
                dMinutes, dSeconds));
        }

        try {
            Log.d("Value: ", String.valueOf(current * 100 / duration));
        } catch (Exception e) {
        }
    }

    @Override
    public void onPrepared(MediaPlayer arg0) {
        // The duration is in milliseconds. The seek bar max uses the same unit, so progress values
        // can go straight to seekTo.
        duration = mediaPlayer.getDuration();
        mSeekBarPlayer.setMax(duration);
        mSeekBarPlayer.postDelayed(onEverySecond, 1000);
        mCallDuration.setText(getUtils().calculateMediaLength(duration));
    }

    private void pauseMediaPlayer() {
        if (mediaPlayer.isPlaying()) {
            // Saves the position before pausing so that playCall can seek back to it when
            // resuming.
            setCurrentPosition(mediaPlayer.getCurrentPosition());
            mediaPlayer.pause();
            setPaused(true);
            setPlaying(false);
        }
    }

    // Playback state
    private int currentPosition = 0;
    private boolean playing = false, paused = false;

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPlaying() {
        return this.playing;
    }

    public boolean isPaused() {
        return this.paused;
    }

}
