/*
 * Checks DetailActivity and AboutActivity as reached from MainActivity under Robolectric. Opening
 * a day panel must carry that day's forecast and a chart of all four days. The chart panel must
 * follow the app bar's collapse state. Sharing must hand WeChat an intent holding the text or page
 * URL and a scene number. Each detail test starts MainActivity located in 杭州市, clicks a panel, and
 * builds DetailActivity from the intent MainActivity started. WeChat is present only when a
 * package under its name has been registered; without one, sharing just shows a toast.
 */
package com.dalvivel.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.Choreographer;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @Test
    public void aDayPanelOpensThatDaysDetailWithTheFourDaysChart() throws Exception {
        DetailActivity detail = openDay(R.id.third);

        // The collapsing title ends with a newline after the city name, and the exact string is
        // compared.
        assertEquals("杭州市\n", ((CollapsingToolbarLayout) detail.findViewById(R.id.toolbar_layout)).getTitle());
        // The third panel is the day the main screen shows as 后天 多云 11℃/3℃, so the detail repeats
        // those values.
        assertEquals("11℃/3℃", AppStart.text(detail, R.id.temperature_panel));
        assertEquals("多云", AppStart.text(detail, R.id.weather_info));
        assertEquals("北风≤3级", AppStart.text(detail, R.id.text_wind));
        assertEquals("紫外线弱", AppStart.text(detail, R.id.text_uv));
        assertEquals("空气良污染", AppStart.text(detail, R.id.text_air));
        assertEquals("更新于 2026-12-12 08:00:00", AppStart.text(detail, R.id.text_update_date));
        LineData chart = ((LineChart) detail.findViewById(R.id.temp_line_chart)).getData();
        assertEquals(2, chart.getDataSetCount());
        // The chart holds every day, whichever panel opened it. The highs 12 9 11 13 and lows 6 5
        // 3 2 are today's 12℃/6℃ followed by the three later panels in order.
        assertEquals("12 9 11 13 ", points(chart.getDataSetByIndex(0)));
        assertEquals("6 5 3 2 ", points(chart.getDataSetByIndex(1)));

        // Up in the action bar finishes the screen.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theChartShowsWhileTheBarIsCollapsedEvenWhenItCollapsesAgainDuringAHide() throws Exception {
        DetailActivity detail = openDay(R.id.second);
        final View panel = detail.findViewById(R.id.temp_chart_panel);
        // Hidden while the bar is expanded, shown when it collapses.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, panel.getVisibility());

        // Collapsing at once, without animation, puts the bar inside the show range.
        moveBar(detail, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Out of the show range twice and back within one hide: the panel is GONE in no frame
        // after the animations' step.
        moveBar(detail, true);
        moveBar(detail, true);
        moveBar(detail, false);
        // A one-element array lets the anonymous callback keep a result across frames; OR-ing each
        // frame in means a single GONE frame fails the test.
        final boolean[] hidden = {false};
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            int frames;

            @Override
            public void doFrame(long frameTimeNanos) {
                hidden[0] |= panel.getVisibility() == View.GONE;
                // Reposts itself up to 1000 times so the frames run during the idle below are all
                // sampled.
                if (++frames < 1000) {
                    Choreographer.getInstance().postFrameCallback(this);
                }
            }
        });
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(hidden[0]);
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void theForecastGoesToAChatOrTheTimeline() throws Exception {
        // Registered before opening, because without the package sharing only shows a toast, as
        // the next test checks.
        installWeChat();
        DetailActivity detail = openDay(R.id.weather_icon);

        Intent chat = share(detail, R.id.fab, "分享天气预报", R.id.share_to_friend);
        // weather_icon opens today, so the text carries today's 12℃ and 6℃, the values the main
        // screen shows in temperature_1 and temperature_2.
        assertEquals("杭州市\n今天天气情况：\n白天气温：12℃\n夜间气温：6℃\n空气质量：减少户外活动\n风力：无持续风向≤3级\n紫外线：无需防护",
                chat.getStringExtra("_wxtextobject_text"));
        // Scene 0 for the chat button and 1 for the timeline button tell the two targets apart.
        assertEquals(0, chat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        Intent timeline = share(detail, R.id.fab, "分享天气预报", R.id.share_to_circle);
        assertEquals(1, timeline.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    public void withoutWeChatOnlyAToastIsShown() throws Exception {
        DetailActivity detail = openDay(R.id.firth);

        // With no WeChat package, nothing is started and the next started intent is null.
        assertNull(share(detail, R.id.fab, "分享天气预报", R.id.share_to_friend));
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutSharesTheAppPageAndUpFinishes() throws Exception {
        installWeChat();
        MainActivity main = AppStart.open("杭州市").get();
        main.getNavigationView().getMenu().performIdentifierAction(R.id.nav_about, 0);
        // Advances the looper 300 ms so the About action's start has run before its intent is
        // read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        Intent chat = share(about, R.id.contact, "分享此应用", R.id.share_to_friend);
        assertEquals("http://www.wandoujia.com/apps/com.example.weather", chat.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals(0, chat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        Intent timeline = share(about, R.id.contact, "分享此应用", R.id.share_to_circle);
        assertEquals(1, timeline.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));

        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    /** The stand-in for the WeChat app: a package of its name. */
    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * Starts a fresh MainActivity in 杭州市, clicks panel and builds DetailActivity from the intent
     * that click started.
     */
    private static DetailActivity openDay(int panel) throws Exception {
        MainActivity main = AppStart.open("杭州市").get();
        main.findViewById(panel).performClick();
        return Robolectric.buildActivity(DetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Opens the share dialog with fab, taps button, and gives the intent that started WeChat, if any. */
    private static Intent share(Activity activity, int fab, String title, int button) {
        activity.findViewById(fab).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Checking the title confirms that the dialog read is the one this click opened, not one
        // left from an earlier share.
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        // Returns null when nothing was started, which the no-WeChat test relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Expands or collapses the app bar at once, as a scroll to its end does, and lays it out. */
    private static void moveBar(DetailActivity detail, boolean expanded) {
        ((AppBarLayout) detail.findViewById(R.id.detail_app_bar)).setExpanded(expanded, false);
        // Measures EXACTLY at the current width and height so the new layout keeps the window's
        // size while the bar takes its new state.
        View root = detail.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }

    /**
     * Joins each entry's y value, cast to int and followed by a space; four entries give e.g. "12
     * 9 11 13 ", trailing space included.
     */
    private static String points(LineDataSet line) {
        StringBuilder points = new StringBuilder();
        for (int i = 0; i < line.getEntryCount(); i++) {
            points.append((int) line.getEntryForIndex(i).getY()).append(' ');
        }
        return points.toString();
    }
}
