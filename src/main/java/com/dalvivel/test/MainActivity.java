/*
 * Shows a four-day weather forecast for a city, starting from the device's location found with the
 * AMap location client. Worker threads (the anonymous startup thread and RequestWeather) write the
 * city's four days into the shared forecast array. They then post a message to MyHandler, which
 * runs on the main thread, checks for empty days and redraws through updateView. The drawer's
 * first item holds a submenu of cities read from DB by initMenu. Picking a city, picking the
 * locate item, or adding a city through the search dialog sets city and code before a
 * RequestWeather starts.
 */
package com.dalvivel.test;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalvivel.entity.City;
import com.dalvivel.entity.Weather;
import com.dalvivel.entity.WeatherMap;
import com.dalvivel.service.AppManager;
import com.dalvivel.utils.CityStore;
import com.dalvivel.utils.DB;
import com.dalvivel.utils.Factory;
import com.dalvivel.utils.GetCurrentTime;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static so the static RequestWeather can read it. It holds INIT_UI or UPDATE_UI and picks the
     * branch in MyHandler. It is read when the worker posts its message, not when the worker
     * starts, so it must be set before start().
     */
    private static int code = 0; //用于判断 更新UI 或者 初始化UI

    /**
     * Volatile because the startup thread polls it in a loop while the location listener writes
     * it; the volatile write is what lets the polling thread see the change and leave the loop.
     */
    private volatile String city = null;
    /**
     * Slot 0 is today and slots 1 to 3 the following days, matching the day argument given to
     * Factory.requestData. Worker threads fill it; the main thread reads it in MyHandler,
     * updateView, the card listeners and getTempArray.
     */
    private Weather[] forecast = new Weather[4];
    private ProgressDialog progressDialog = null;
    private TextView currentLocation = null;
    private TextView toolbarTitle = null;
    /**
     * Posts the delayed screen launches from the drawer; onDestroy sets it to null.
     */
    private Handler openActivity = new Handler();
    private AlertDialog.Builder builder;  //添加城市对话框
    private DB db; //数据库
    private NavigationView navigationView; //侧边栏
    private TextView temp_1;
    private TextView temp_2;
    private TextView wind;
    private ImageView weather_icon;
    private View currentView;
    /**
     * Static so RequestWeather can post to it without an outer instance; initView replaces it each
     * time the activity is created.
     */
    private static MyHandler mHandler;

    /**
     * Fetches the four days for the activity's current city on its own thread and reports back
     * through mHandler. The activity is held only through a WeakReference.
     */
    private static class RequestWeather extends Thread {

        private WeakReference<MainActivity> reference;

        RequestWeather(MainActivity mActivity){
            this.reference = new WeakReference<MainActivity>(mActivity);
        }

        @Override
        public void run() {
            MainActivity activity = reference.get();

            // Each day is fetched in turn on this thread; a day that fails leaves its slot null,
            // which MyHandler tests before any view is touched.
            activity.getForecast()[0] = Factory.resolve(Factory.requestData(activity.getCity(), 0));
            activity.getForecast()[1] = Factory.resolve(Factory.requestData(activity.getCity(), 1));
            activity.getForecast()[2] = Factory.resolve(Factory.requestData(activity.getCity(), 2));
            activity.getForecast()[3] = Factory.resolve(Factory.requestData(activity.getCity(), 3));

            Message msg = new Message();
            // The branch MyHandler takes comes from the static code as it stands here, at send
            // time.
            msg.what = code;
            mHandler.sendMessage(msg);
        }
    }
    /**
     * Built in initView from onCreate, so it binds to the main thread's looper and handleMessage
     * may update views.
     */
    static class MyHandler extends Handler{
        private WeakReference<MainActivity> reference;

        MyHandler(MainActivity mActivity){
            reference = new WeakReference<MainActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = reference.get();
            // resolve gives null for a day whose request failed, for example with the feed out of
            // reach; the screen then keeps what it shows and says so instead of redrawing.
            if (Arrays.asList(activity.getForecast()).contains(null)) {
                activity.getProgressDialog().dismiss();
                Snackbar.make(activity.getView(), "加载失败", Snackbar.LENGTH_LONG).show();
                return;
            }
            // UPDATE_UI follows a city added through the search dialog. INIT_UI follows startup, a
            // drawer city pick or the locate item. Any other value does nothing past the null
            // check.
            switch (msg.what){
                case UPDATE_UI:
                    activity.getToolbarTitle().setText(activity.getCity() + "市");
                    activity.getCurrentLocation().setText(activity.getCity() + "市");
                    activity.updateView();
                    activity.getProgressDialog().dismiss();
                    Snackbar.make(activity.getView(), "添加成功", Snackbar.LENGTH_LONG).show();

                    // Appends the new city to the first item's submenu. Its item id and order are
                    // both the current size of the top-level menu, and the title gets the "市"
                    // suffix that the drawer handler later strips.
                    activity.getNavigationView().getMenu().getItem(0).getSubMenu().add(0,
                            activity.getNavigationView().getMenu().size(),
                            activity.getNavigationView().getMenu().size(),
                            activity.getCity() + "市").setIcon(R.mipmap.ic_location_city);

                    break;
                case INIT_UI:
                    activity.getToolbarTitle().setText(activity.getCity() + "市");
                    activity.updateView();
                    activity.getProgressDialog().dismiss();
                    activity.getCurrentLocation().setText(activity.getCity() + "市");
                    break;
            }

        }
    }

    /**
     * Equal to code's starting value, so a RequestWeather started before any assignment behaves
     * like a startup load.
     */
    public static final int INIT_UI = 0;
    /**
     * Request code passed to startActivityForResult when ListActivity is opened from the drawer.
     */
    public static final int REQ_FORECAST = 1111;
    public static final int UPDATE_UI = 1;



    /*************    高德云 定位    *****************/

    static String currentCity; //当前定位城市
    /**
     * Created in startLocate; stopLocate or onDestroy release it and set it back to null.
     */
    public AMapLocationClient mLocationClient=null;//声明定位对象
    public AMapLocationClientOption mLocationOption = null;//声明定位参数
    //声明定位监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // On error code 0 the city name is stored in both city and currentCity and saved
            // through CityStore. Writing city is what releases the startup polling loop. On any
            // other code only a toast appears, city stays null and the loop keeps waiting.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    String address = amapLocation.getCountry() + amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet();
                    // Stored with its trailing character still present; the startup thread trims
                    // it, and nav_navi trims currentCity when it uses it.
                    city = amapLocation.getCity();
                    currentCity = amapLocation.getCity();
                    CityStore.saveCity(city,MainActivity.this); //保存定位到的城市
                    Snackbar.make(findViewById(R.id.main_ui), "您的位置：" + address, Snackbar.LENGTH_LONG).show();
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息
                    Toast.makeText(MainActivity.this, "ErrCode:" + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo(), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Asks for a single fix with address details in battery-saving mode, with mock locations
     * refused. The result arrives through mLocationListener.
     */
    private void startLocate(){
        //初始化定位对象
        mLocationClient=new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Battery_Saving，低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置获取地址信息
        mLocationOption.setNeedAddress(true);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        //设置强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //开始定位
        mLocationClient.startLocation();
    }

    /**
     * Assumes startLocate has run, since it calls into mLocationClient directly. Setting the
     * client to null makes the null check in onDestroy skip a second release.
     */
    private void stopLocate(){
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        mLocationClient=null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_NAVIGATION exists from API 19 (KitKat), so older devices skip it.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        setContentView(R.layout.activity_main);
        // Must come before startLocate and the worker thread, because it creates mHandler, db and
        // the views that the listener and the later messages use.
        initView();

        startLocate(); //调用定位
        initProgressBar();
        progressDialog.show(); //进度条开启

        // Spins until city is set by the location listener. It then stops locating, trims the
        // name, fetches four days and posts INIT_UI directly instead of reading code. The flag
        // ends the loop after the single pass that finds a city.
        new Thread() {
            public void run() {
                boolean flag = false;
                //等待定位回调给出城市
                while (!flag) {
                    if(city != null) {
                        stopLocate();
                        // Drops the last character, for example "杭州市" becomes "杭州", so the name
                        // passed to the requests has no suffix.
                        city = city.substring(0, city.length() - 1); //去掉 “省”/“市” 字
                        //取出4天的天气数据
                        forecast[0] = Factory.resolve(Factory.requestData(city, 0));
                        forecast[1] = Factory.resolve(Factory.requestData(city, 1));
                        forecast[2] = Factory.resolve(Factory.requestData(city, 2));
                        forecast[3] = Factory.resolve(Factory.requestData(city, 3));

                        flag = true;
                        Message msg = new Message();
                        msg.what = INIT_UI;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }.start();

        // Needs weather_icon, which initView assigns.
        initListener();
        // Builds the add-city dialog ahead of time. The floating button rebuilds it before each
        // show, so every dialog gets a freshly inflated view and adapter.
        createSearchDialog();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first. Otherwise a confirmation asks before AppManager shuts
        // the app down. The negative button only dismisses the dialog.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setTitle("提示").setMessage("确定退出程序？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppManager.getInstance().exit();
                        }
                    })
                    .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        }
    }


    /**
     * The drawer is closed before anything else, and true is always returned so the tap counts as
     * handled. Ids other than exit, edit, about and locate are taken as city items from the
     * submenu.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        final int id = item.getItemId();
        ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);

        if(id == R.id.nav_exit){
            AppManager.getInstance().exit();
        }else if (id == R.id.nav_edit) {
            // Opens the city list 300 ms later through openActivity, after the drawer has started
            // closing.
            openActivity.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivityForResult(new Intent(MainActivity.this, ListActivity.class), REQ_FORECAST);
                }
            }, 300);
        } else if (id == R.id.nav_about) {
            openActivity.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(MainActivity.this, AboutActivity.class));
                }
            }, 300);
        } else if (id == R.id.nav_navi) {
            // currentCity stays null until the first location fix; until then the item does nothing.
            if (currentCity == null) {
                return true;
            }
            // Trims the saved location name the same way as startup. INIT_UI is used so nothing is
            // appended to the drawer.
            city = currentCity.substring(0,currentCity.length() - 1);
            code = INIT_UI;
            new RequestWeather(this).start();
        } else {
            String temp = item.getTitle().toString(); //取出侧边栏点击某一个的城市名
            // City items are titled with a "市" suffix by initMenu and MyHandler, so "上海市" gives
            // "上海".
            city = temp.substring(0, temp.length()-1); //去掉 “省”/“市” 字
            code = INIT_UI;
            new RequestWeather(this).start();
        }

        return true;
    }



    @Override
    protected void onDestroy() {
        // Drops the handler, releases the location client if a fix never stopped it, then ends the
        // whole process with System.exit after super.onDestroy.
        openActivity = null;
        if(mLocationClient!=null){
            mLocationClient.onDestroy();
            mLocationClient=null;
        }
        super.onDestroy();
        System.exit(0); //结束进程
    }

    private void initProgressBar() {
        progressDialog = new ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setTitle("请稍候");
        progressDialog.setMessage("正在加载，请稍候...");
        // The dialog can be closed with the back key but not by touching outside it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
    }

    /**
     * Reads all four slots, so it must run only after MyHandler has confirmed none is null. Today
     * fills its own views. Days 1 to 3 each become one multi-line string plus an icon from
     * WeatherMap.getIcon.
     */
    private void updateView() {
        temp_1.setText(forecast[0].getTemperature_1());
        temp_2.setText(forecast[0].getTemperature_2());
        wind.setText(forecast[0].getWindDir_1() + "\n" + forecast[0].getWindPow_1());
        weather_icon.setBackgroundResource(new WeatherMap().getIcon(forecast[0].getWeather_1(), 1));
        TextView second = (TextView) findViewById(R.id.second_text);
        second.setText("\n\n明天\n" + forecast[1].getWeather_1() + "\n" + forecast[1].getTemperature_1() + "/" + forecast[1].getTemperature_2() + "\n" + forecast[1].getWindPow_1());
        findViewById(R.id.second_img).setBackgroundResource(new WeatherMap().getIcon(forecast[1].getWeather_1(), 1));
        TextView third = (TextView) findViewById(R.id.third_text);
        third.setText("\n\n后天\n" + forecast[2].getWeather_1() + "\n" + forecast[2].getTemperature_1() + "/" + forecast[2].getTemperature_2() + "\n" + forecast[2].getWindPow_1());
        findViewById(R.id.third_img).setBackgroundResource(new WeatherMap().getIcon(forecast[2].getWeather_1(), 1));
        TextView firth = (TextView) findViewById(R.id.firth_text);
        firth.setText("\n\n大后天\n" + forecast[3].getWeather_1() + "\n" + forecast[3].getTemperature_1() + "/" + forecast[3].getTemperature_2() + "\n" + forecast[3].getWindPow_1());
        findViewById(R.id.firth_img).setBackgroundResource(new WeatherMap().getIcon(forecast[3].getWeather_1(), 1));
    }

    public void initView() {
        // Registers with AppManager so exit() can close this screen too; db must be set before
        // initMenu reads it a few lines below.
        AppManager.getInstance().addActivity(this);//AppManager销毁所有Activity统一管理
        currentView=findViewById(R.id.main_ui);//拿到主页的rootview
        mHandler = new MyHandler(this);//初始化handler
        db = DB.getInstance(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.add_city_button);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createSearchDialog();
                builder.show();
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        initMenu(navigationView.getMenu());
        /*
        *侧边栏第一项的子菜单，列出已添加的城市
        * 个数是动态变化的
         */
        View headerLayout = navigationView.getHeaderView(0);
        currentLocation = (TextView)headerLayout.findViewById(R.id.current_location);

        TextView date = (TextView) findViewById(R.id.date);

        temp_1 = (TextView) findViewById(R.id.temperature_1);
        temp_2 = (TextView) findViewById(R.id.temperature_2);
        wind = (TextView) findViewById(R.id.windDir);

        weather_icon = (ImageView) findViewById(R.id.weather_icon);

        // Keeps the first three characters of the weekday text, then adds the English date after a
        // comma.
        date.setText(GetCurrentTime.getWeekOfDate().substring(0, 3) + ", " + GetCurrentTime.getDateEn());
    }

    private void initListener() {
        // Each day card opens DetailActivity with that day's Weather, a label and the temperature
        // array. The null check keeps a tap before the first load from doing anything.
        weather_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forecast[0] != null) {
                    Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                    intent.putExtra("weather", forecast[0]);
                    intent.putExtra("date", "今天");
                    intent.putExtra("temps", getTempArray());
                    startActivity(intent);
                    System.gc();
                }
            }
        });
        findViewById(R.id.second).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forecast[1] != null) {
                    Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                    intent.putExtra("weather", forecast[1]);
                    intent.putExtra("date", "明天");
                    intent.putExtra("temps", getTempArray());
                    startActivity(intent);
                    System.gc();
                }
            }
        });
        findViewById(R.id.third).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forecast[2] != null) {
                    Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                    intent.putExtra("weather", forecast[2]);
                    intent.putExtra("date", "后天");
                    intent.putExtra("temps", getTempArray());
                    startActivity(intent);
                    System.gc();
                }
            }
        });
        findViewById(R.id.firth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forecast[3] != null) {
                    Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                    intent.putExtra("weather", forecast[3]);
                    intent.putExtra("date", "大后天");
                    intent.putExtra("temps", getTempArray());
                    startActivity(intent);
                    System.gc();
                }
            }
        });
    }


    /**
     * Eight ints: temperature_1 for days 0 to 3, then temperature_2 for days 0 to 3. Each is
     * parsed after removing "℃", so "25℃" gives 25. It needs all four slots filled, and text that
     * is not a whole number after removal makes parseInt throw NumberFormatException.
     */
    private int[] getTempArray() {
        return new int[]{Integer.parseInt(forecast[0].getTemperature_1().replace("℃", "")), Integer.parseInt(forecast[1].getTemperature_1().replace("℃", "")), Integer.parseInt(forecast[2].getTemperature_1().replace("℃", "")), Integer.parseInt(forecast[3].getTemperature_1().replace("℃", "")),
                Integer.parseInt(forecast[0].getTemperature_2().replace("℃", "")), Integer.parseInt(forecast[1].getTemperature_2().replace("℃", "")), Integer.parseInt(forecast[2].getTemperature_2().replace("℃", "")), Integer.parseInt(forecast[3].getTemperature_2().replace("℃", ""))};
    }

    public void createSearchDialog() {

        final String[] cityArray = City.city();
        //添加城市的搜索对话框
        builder = new AlertDialog.Builder(this);
        builder.setTitle("添加城市"); //设置对话框标题

        View view = LayoutInflater.from(this).inflate(R.layout.content_search, null);
        final AutoCompleteTextView autoText = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextView);
        // Suggestions from City.city() appear after one typed character.
        autoText.setThreshold(1);//从1开始输入
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cityArray);
        //将数据源填入适配器，布局是自带的布局
        autoText.setAdapter(arrayAdapter);

        builder.setView(view);

        builder.setPositiveButton("添加", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String input = autoText.getText().toString();
                // Empty input gives "", which fails the next check. "杭州市" becomes "杭州", and
                // City.isExist is then asked about "杭州市".
                String queryResult = input.isEmpty() ? "" : input.substring(0, input.length() - 1); //去掉 “省”/“市” 字
                if (!queryResult.isEmpty() && City.isExist(queryResult + "市")) {
                    progressDialog.show();
                    // The city goes into DB before its weather is fetched, so initMenu lists it
                    // later whether or not the fetch succeeds.
                    db.insert(queryResult);
                    city = queryResult;
                    // On success MyHandler also appends the city to the drawer and
                    // shows the "added" message.
                    code = UPDATE_UI;
                    new RequestWeather(MainActivity.this).start();

                } else {
                    Log.d("Error", "error city name ：" + queryResult);
                    Snackbar.make(findViewById(R.id.add_city_button), "对不起，您查找的城市不存在", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

    }

    /**
     * 读取数据库中的城市，如果有城市数据，生成菜单项，没有则不生成
     * 传入的参数是从NavigationView获取的menu
     */
    public void initMenu(Menu menu) {
        // Each row's CITY_NAME is added to the first item's submenu with the suffix "市". Item ids
        // and order count up from 0. The cursor and db are both closed afterwards; with no rows
        // nothing is added.
        Cursor cursor = db.select();
        int cname = cursor.getColumnIndex("CITY_NAME"); //城市名所在的列
        int num = cursor.getCount();
        int INDEX = 0; //itemId，navigationview的menu里每一个项的id，一个index就是定一个项
        if (num != 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) { //判断游标是不是最后一个结束
                String name = cursor.getString(cname);
                menu.getItem(0).getSubMenu().add(0, INDEX, INDEX, name + "市").setIcon(R.mipmap.ic_location_city); //把数据库里的城市添加到子菜单
                INDEX++;
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
    }

    public void refreshMenu(Menu menu) { //每次有修改界面就清空一下，然后再加，否则弹出的subItem就越来越多
        // Clears only the first item's submenu; onRestart calls this before initMenu so the city
        // entries are not listed twice.
        menu.getItem(0).getSubMenu().clear();
    }

    @Override
    protected void onRestart() {
        // Reloads the drawer cities when the screen comes back into view, so changes made
        // elsewhere, for example in ListActivity, show up.
        refreshMenu(navigationView.getMenu());
        initMenu(navigationView.getMenu());
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /* getters*/

    public String getCity() {
        return city;
    }

    public TextView getToolbarTitle() {
        return toolbarTitle;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public TextView getCurrentLocation() {
        return currentLocation;
    }

    public View getView() {
        return currentView;
    }

    public Weather[] getForecast() {
        // Returns the live array that RequestWeather fills in, not a copy.
        return forecast;
    }

    public NavigationView getNavigationView() {
        return navigationView;
    }

}
