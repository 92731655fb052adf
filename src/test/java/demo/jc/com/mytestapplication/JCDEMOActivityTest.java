package demo.jc.com.mytestapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.jc.jinchanlib.ELVORIAManage;
import com.renvarix.intodead.lenovo.error.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The demo screen: its five buttons reach ELVORIA through ELVORIAProxy.
 */
@RunWith(RobolectricTestRunner.class)
public class JCDEMOActivityTest {

    /**
     * Method names taken from the transfer's log lines, cut after the first colon: "invoke elvoria
     * method.method name is :showBanner" gives "showBanner".
     */
    private static List<String> elvoriaCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("com.jc.plugin.transfer.ELVORIATransfer")) {
            if (item.msg.startsWith("invoke elvoria method.method name is :")) {
                calls.add(item.msg.substring(item.msg.indexOf(':') + 1));
            }
        }
        return calls;
    }

    @Test
    public void fiveButtonsReachElvoria() throws Exception {
        // Channel state that other tests in this JVM may have left (an inited manager with an
        // inter or video ready); this process's start has none.
        ELVORIAManage.isInited = false;
        Field manager = ELVORIAManage.class.getDeclaredField("adapterManager");
        manager.setAccessible(true);
        // The field is private, so it is reset through reflection.
        manager.set(null, null);
        JCDEMOActivity demo = Robolectric.buildActivity(JCDEMOActivity.class).setup().get();
        // onCreate asks for the phone and storage permissions through the proxy.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(shadowOf(demo).getLastRequestedPermission().requestedPermissions));

        int[] buttons = {R.id.show_banner_btn, R.id.request_inter_btn, R.id.request_rewardvVideo_btn,
                R.id.show_inter_btn, R.id.show_rewardvVideo_btn};
        // The log may already hold calls from earlier tests, so only entries added after this
        // count are compared.
        int before = elvoriaCalls().size();
        for (int id : buttons) {
            assertTrue(demo.findViewById(id).performClick());
            // Runs the work each click posted before the next click, which keeps the logged calls
            // in button order.
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> calls = elvoriaCalls();
        assertEquals(Arrays.asList("showBanner", "requestInterAd", "requestVideo", "isInterAdReady", "isRewardVideoReady"),
                calls.subList(before, calls.size()));
    }
}
