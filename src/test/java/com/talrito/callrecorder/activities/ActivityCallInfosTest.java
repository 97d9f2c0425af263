package com.talrito.callrecorder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrito.callrecorder.R;
import com.talrito.callrecorder.utililties.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivityCallInfosTest {

    private static final long CALL_TIME = 1767348000000L;

    private final Application application = RuntimeEnvironment.getApplication();
    private final Utils utils = new Utils(application);
    private final File file = new File(application.getExternalFilesDir(null), "call.3gp");
    private ActivityController<ActivityCallInfos> controller;
    private MediaPlayer player;

    @Test
    public void showsTheCallAndPlaysPausesResumesAndSeeks() throws IOException {
        ActivityCallInfos activity = open("+15550301", true);
        assertEquals("+15550301", text(activity, R.id.fragment_call_infos_textView_extra_phonenumber));
        assertEquals(R.drawable.ic_call_received_black_24dp, shadowOf(((ImageView) activity.findViewById(
                R.id.fragment_call_infos_imageView_call_type)).getDrawable()).getCreatedFromResId());
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(
                R.id.fragment_call_infos_textView_caller_name)).getCurrentTextColor());
        assertEquals(utils.formatTime("EEE hh:mm a ", CALL_TIME),
                text(activity, R.id.fragment_call_infos_textView_call_time));
        assertEquals("03:05", text(activity, R.id.fragment_call_infos_textView_call_duration));

        ImageView play = activity.findViewById(R.id.fragment_call_infos_imageView_play_call);
        play.performClick();
        advance(2);
        assertEquals("00:02 / 03:05", text(activity, R.id.mediaTime));
        play.performClick();
        advance(2);
        assertEquals(android.R.drawable.ic_media_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        advance(3);
        assertEquals("00:05 / 03:05", text(activity, R.id.mediaTime));
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        SeekBar seekBar = activity.findViewById(R.id.progress_bar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 0, true);
        advance(1);
        assertEquals("00:00 / 03:05", text(activity, R.id.mediaTime));
    }

    @Test
    public void releasesThePlayerWhenTheScreenCloses() throws IOException {
        ActivityCallInfos activity = open("+15550306", true);
        activity.findViewById(R.id.fragment_call_infos_imageView_play_call).performClick();
        activity.onBackPressed();
        advance(1);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        activity = open("+15550307", true);
        shadowOf(activity).clickMenuItem(R.id.action_delete_call_record);
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void dialsAPhoneNumberOnly() throws IOException {
        ActivityCallInfos activity = open("+15550302", true);
        activity.findViewById(R.id.fragment_call_infos_imageView_make_call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:+15550302"), dial.getData());

        activity = open("Private", true);
        activity.findViewById(R.id.fragment_call_infos_imageView_make_call).performClick();
        assertEquals("Oops! Invalid Phonenumber!", ShadowToast.getTextOfLatestToast());

        // A call whose number the phone withheld is saved with none
        activity = open(null, true);
        ShadowToast.reset();
        activity.findViewById(R.id.fragment_call_infos_imageView_make_call).performClick();
        assertEquals("Oops! Invalid Phonenumber!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletesTheRecordingAndCloses() throws IOException {
        ActivityCallInfos activity = open("+15550303", true);
        shadowOf(activity).clickMenuItem(R.id.action_delete_call_record);
        assertEquals("Call record deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertFalse(file.exists());
        assertTrue(utils.getAdvancedCallRecordsInfo().isEmpty());
    }

    @Test
    public void staysWhenTheRecordingCannotBeDeleted() throws IOException {
        ActivityCallInfos activity = open("+15550304", false);
        shadowOf(activity).clickMenuItem(R.id.action_delete_call_record);
        assertEquals("Could not delete call record", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(1, utils.getAdvancedCallRecordsInfo().size());
    }

    @Test
    public void sharesTheRecording() throws IOException {
        ActivityCallInfos activity = open("+15550305", true);
        shadowOf(activity).clickMenuItem(R.id.action_share_call_record);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private ActivityCallInfos open(String phonenumber, boolean recorded) throws IOException {
        // The phone's contacts, which know none of these numbers
        Robolectric.setupContentProvider(ActivityCallRecordsTest.Contacts.class, ContactsContract.AUTHORITY);
        if (recorded) {
            file.createNewFile();
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(185000, 0));
        utils.saveCallRecord(phonenumber, 2, CALL_TIME, file.getAbsolutePath());
        Intent intent = new Intent(application, ActivityCallInfos.class)
                .putExtra("call_record_index", 0)
                .putParcelableArrayListExtra("call_record", utils.getAdvancedCallRecordsInfo());
        // A player in a wrong state fails as on a phone
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            player = mediaPlayer;
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
        controller = Robolectric.buildActivity(ActivityCallInfos.class, intent).setup();
        return controller.get();
    }

    private static String text(ActivityCallInfos activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
