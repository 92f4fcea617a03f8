/*
 * Shows one day's weather received through the intent: a collapsing header with the city, the
 * temperature range and an animated icon, a footer with weather, wind, UV, air and update text,
 * and a temperature line chart. onCreate registers with the WeChat share helper. initView then
 * registers with AppManager and fills the header, initFooterPanel fills the footer and
 * initLineChart the chart, and last come the app bar listener and the icon reveal. initView must
 * run before initLineChart, because temps and chartPanel are assigned in initView and used there.
 * onDestroy undoes both registrations.
 */
package com.dalvivel.test;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.dalvivel.entity.LineChartProvider;
import com.dalvivel.entity.Weather;
import com.dalvivel.entity.WeatherMap;
import com.dalvivel.service.AppManager;
import com.dalvivel.service.WeChatShareUtil;
import com.dalvivel.utils.Utils;

public class DetailActivity extends AppCompatActivity {

    private AppBarLayout appBarLayout;
    private LinearLayout chartPanel;
    /** The running hide animation of chartPanel, or null; the panel stays VISIBLE until it ends. */
    private Animator hideAnim;
    private ImageView weatherIcon;
    private Weather weather;
    /**
     * initView overwrites this with the intent's temps extra before initLineChart plots it, so the
     * eight empty slots are never drawn.
     */
    private int[] temps = new int[8];
    private AlertDialog.Builder builder;
    /**
     * Set from builder.show() on each FAB tap; it stays null until the first tap, which is why the
     * share buttons check it.
     */
    private AlertDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Translucent navigation is requested before setContentView, on KitKat and later only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_detail);
        // Must run before any share tap, because sendText uses the api handle that regToWeChat
        // creates.
        WeChatShareUtil.getInstance().regToWeChat(this);
        initView();
        initFooterPanel();
        initLineChart();
        // Comes after initView, which installs scroll_toolbar as the support action bar, so the up
        // arrow goes on that toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initAppBarListener();
        loadAnimator();

    }

    private void loadAnimator() {
        // Posted so the reveal runs after layout, when the icon has a real size; a 200x120 icon is
        // revealed from its centre (100, 60) out to radius 200, its larger side.
        weatherIcon.post(new Runnable() {
            @Override
            public void run() {
                int centX = weatherIcon.getWidth() / 2;
                int centY = weatherIcon.getHeight() / 2;
                int radius = Math.max(weatherIcon.getWidth(), weatherIcon.getHeight());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Animator anim = ViewAnimationUtils.createCircularReveal(weatherIcon, centX, centY, 0, radius);
                    anim.setDuration(1000);
                    weatherIcon.setVisibility(View.VISIBLE);
                    anim.start();
                } else {
                    // Without circular reveal on older versions, the icon is simply made visible.
                    weatherIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initFooterPanel() {
        // Reads the same weather extra that initView has already stored in this field.
        weather = (Weather) getIntent().getSerializableExtra("weather");
        TextView updateText = (TextView) findViewById(R.id.text_update_date);
        TextView weatherText = (TextView) findViewById(R.id.weather_info);
        TextView windText = (TextView) findViewById(R.id.text_wind);
        TextView zwxText = (TextView) findViewById(R.id.text_uv);
        TextView airText = (TextView) findViewById(R.id.text_air);
        weatherText.setText(weather.getWeather_1());
        // Long text shrinks the weather line to size 35. That happens for a weather text of three
        // or more characters, or for a weather text of at least two characters shown beside a wind
        // text over six characters or a pollution level of three or more.
        if (weather.getWeather_1().length() >= 3) {
            weatherText.setTextSize(35);
        }
        windText.setText(weather.getWindDir_1() + weather.getWindPow_1());
        if ((weather.getWindDir_1() + weather.getWindPow_1()).length() > 6 && weather.getWeather_1().length() >= 2) {
            weatherText.setTextSize(35);
        }
        zwxText.setText("紫外线" + weather.getZwx_l());
        System.out.println("Test For ZWX:" + weather.getZwx() + " " + weather.getZwx_l() + " " + weather.getZwx_s());
        System.out.println("Test For Pol:" + weather.getPollution() + " " + weather.getPollution_l() + " " + weather.getPollution_s());
        // Any level other than exactly 优 gets 污染 appended; 优 is shown as it is.
        if (!weather.getPollution_l().equals("优")) {
            airText.setText("空气" + weather.getPollution_l() + "污染");
            if (weather.getPollution_l().length() >= 3 && weather.getWeather_1().length() >= 2) {
                weatherText.setTextSize(35);
            }
        } else {
            airText.setText("空气" + weather.getPollution_l());
        }
        updateText.setText("更新于 " + weather.getUpdatetime());

    }

    private void initView() {
        // Joins AppManager's list so its exit() can finish this screen; onDestroy removes it
        // again.
        AppManager.getInstance().addActivity(this);
        weather = (Weather) getIntent().getSerializableExtra("weather");
        // The chart data comes only from this array, which initLineChart reads next.
        temps = getIntent().getIntArrayExtra("temps");
        appBarLayout = (AppBarLayout) findViewById(R.id.detail_app_bar);
        chartPanel = (LinearLayout) findViewById(R.id.temp_chart_panel);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);

        collapsingToolbarLayout.setTitle(weather.getCity() + "市" + "\n");
        Toolbar toolbar = (Toolbar) findViewById(R.id.scroll_toolbar);
        setSupportActionBar(toolbar);

        TextView tempText = (TextView) findViewById(R.id.temperature_panel);
        tempText.setText(weather.getTemperature_1() + "/" + weather.getTemperature_2());
        weatherIcon = (ImageView) findViewById(R.id.weather_panel_icon);
        // WeatherMap picks the icon drawable from the day's weather text.
        weatherIcon.setBackgroundResource(new WeatherMap().getIcon(weather.getWeather_1(), 1));

        //加入浮动效果
        Utils.startFloatAnimation((ImageView) findViewById(R.id.weather_panel_background), -20, 20, -10, 10, 1);

        //加入天气图标渐现效果

        Utils.startAlphaAnimation(weatherIcon, 1.0f, 0.5f);
        //设置FAB按钮
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createShareDialog();
                // show() creates and displays the dialog; keeping it lets either share button
                // dismiss it.
                dialog = builder.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Undoes the WeChat registration from onCreate and the AppManager entry, before the
        // superclass teardown.
        WeChatShareUtil.getInstance().unregFromWeChat();
        AppManager.getInstance().removeActivity(this);
        System.gc();
        super.onDestroy();
    }

    private void initLineChart() {
        LineChart lineChart = (LineChart) findViewById(R.id.temp_line_chart);
        // LineChartProvider turns the temperatures into line data, then applies its chart settings
        // together with that data.
        LineData lineData = LineChartProvider.getInstance().getLineData(temps);
        LineChartProvider.getInstance().initLineChart(lineChart, lineData);
        lineChart.clearAnimation();

        //设置折线图扩散动画
        lineChart.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // The listener removes itself on its first call, so the reveal plays once, at the
                // first layout, when chartPanel has its measured size.
                v.removeOnLayoutChangeListener(this);
                int centerX = chartPanel.getWidth() / 2;
                int centerY = chartPanel.getHeight() / 2;
                // The radius is the panel's larger side, for example 1080 for a 1080x600 panel,
                // which covers the whole panel from its centre (540, 300).
                int radius = Math.max(chartPanel.getWidth(), chartPanel.getHeight());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Animator anim = ViewAnimationUtils.createCircularReveal(chartPanel, centerX, centerY, 0, radius);
                    anim.setDuration(1000);
                    chartPanel.setVisibility(View.VISIBLE);
                    anim.start();
                } else {
                    chartPanel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void createShareDialog() {
        builder = new AlertDialog.Builder(this);
        builder.setTitle("分享天气预报");
        View view = LayoutInflater.from(this).inflate(R.layout.share_to_wechat, null);
        builder.setView(view);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        view.findViewById(R.id.share_to_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent's date extra goes into both the message text and its title;
                // SHARE_TO_SESSION sends to a chat.
                WeChatShareUtil.getInstance().sendText(DetailActivity.this, weather, getIntent().getStringExtra("date"), WeChatShareUtil.SHARE_TO_SESSION);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.share_to_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SHARE_TO_TIMELINE posts to the timeline; the dialog is then dismissed if show()
                // has stored it.
                WeChatShareUtil.getInstance().sendText(DetailActivity.this, weather, getIntent().getStringExtra("date"), WeChatShareUtil.SHARE_TO_TIMELINE);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void initAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The panel size is read on every offset event, so the circle fits the panel's
                // current size.
                int centerX = chartPanel.getWidth() / 2;
                int centerY = chartPanel.getHeight() / 2;
                int radius = Math.max(chartPanel.getWidth(), chartPanel.getHeight());
                // The panel appears once the bar has scrolled within 90 px of its full range, for
                // example at 310 or more of a 400 range, and hides below that; the visibility
                // checks and hideAnim keep each animation from repeating on every offset event.
                if ((chartPanel.getVisibility() == View.GONE || hideAnim != null) && Math.abs(verticalOffset) >= (appBarLayout.getTotalScrollRange() - 90)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // A hide still running is cancelled, and its end no longer sets GONE.
                        Animator hiding = hideAnim;
                        hideAnim = null;
                        if (hiding != null) {
                            hiding.cancel();
                        }
                        // The reveal grows from 0 to the panel's larger side over 800 ms.
                        Animator anim = ViewAnimationUtils.createCircularReveal(chartPanel, centerX, centerY, 0, radius);
                        anim.setDuration(800);
                        chartPanel.setVisibility(View.VISIBLE);
                        anim.start();
                    } else {
                        chartPanel.setVisibility(View.VISIBLE);
                    }
                } else if (chartPanel.getVisibility() == View.VISIBLE && hideAnim == null && Math.abs(verticalOffset) < (appBarLayout.getTotalScrollRange() - 90)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The reverse circle shrinks from the full radius down to 0 over 600 ms.
                        Animator anim = ViewAnimationUtils.createCircularReveal(chartPanel, centerX, centerY, radius, 0);
                        anim.setDuration(600);
                        anim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // cancel() also ends the animator and fires this callback, but the
                                // reveal branch has already cleared hideAnim, so a cancelled hide
                                // fails this identity check and the panel stays VISIBLE.
                                if (hideAnim == animation) {
                                    hideAnim = null;
                                    chartPanel.setVisibility(View.GONE);
                                }
                            }
                        });
                        // Stored before start, so the reveal branch can cancel it and this branch
                        // does not start a second hide.
                        hideAnim = anim;
                        anim.start();
                    } else {
                        // No animation runs here, so on these versions hideAnim stays null and the
                        // panel goes GONE at once.
                        chartPanel.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
