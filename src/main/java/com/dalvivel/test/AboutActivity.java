/*
 * Shows the about screen, with a floating background image, an up arrow that closes it, and a
 * floating action button that offers to share the app to WeChat. Sharing goes through a
 * ShareToWeChat helper that onCreate builds from this activity and its intent, and that onDestroy
 * unregisters. Each FAB tap builds a new dialog from the share_to_wechat layout; its two buttons
 * pick the chat or timeline scene and then dismiss the dialog.
 */
package com.dalvivel.test;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.dalvivel.utils.ShareToWeChat;
import com.dalvivel.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class AboutActivity extends AppCompatActivity {

    private ShareToWeChat weChat = null;
    private AlertDialog.Builder builder;
    private AlertDialog dialog = null;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The home arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //加入浮动效果
        Utils.startFloatAnimation((ImageView) findViewById(R.id.about_background), -20, 20, -10, 10, 1);

        //设置FAB按钮
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.contact);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createShareDialog();
                // A new dialog is built on every tap and kept so the share buttons can dismiss it;
                // the field starts null, hence their null checks.
                dialog = builder.show();
            }
        });
        // A tap can arrive only after onCreate returns, so weChat is set before any dialog button
        // uses it.
        weChat = new ShareToWeChat(this, getIntent());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        weChat.unregister();
        super.onDestroy();
    }

    public void createShareDialog() {
        builder = new AlertDialog.Builder(this);
        builder.setTitle("分享此应用");
        // Inflated with no parent because setView makes the dialog its container.
        View view = LayoutInflater.from(this).inflate(R.layout.share_to_wechat, null);
        builder.setView(view);
        // The empty handler still closes the dialog, because AlertDialog buttons dismiss it after
        // their callback runs.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        view.findViewById(R.id.share_to_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WXSceneSession targets a chat; the button below uses WXSceneTimeline for the
                // timeline.
                weChat.shareAppToweixin(SendMessageToWX.Req.WXSceneSession);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.share_to_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weChat.shareAppToweixin(SendMessageToWX.Req.WXSceneTimeline);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
