/*
 * Settings screen with four actions. Back closes it, share sends a store link built from the
 * package name, policy opens a URL from string resources in a viewer, and contact hands off to
 * FeedbackHelper. It reports "setting" as both its resume and its finish ad key.
 */
package blur.background.squareblur.blurphoto.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.ShareUtil;
import blur.background.squareblur.blurphoto.libads.BaseAdActivity;
import blur.background.squareblur.blurphoto.rate.FeedbackHelper;

public class MainSettingActivity extends BaseAdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, so it sits between super.onCreate
        // and the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pcp_activity_main_setting);

        findViewById(R.id.setting_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.setting_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        findViewById(R.id.setting_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.policy_url)));
                // startActivity throws when no installed app can view the URL. The exception is
                // dropped, so the tap then does nothing.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        findViewById(R.id.setting_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure while building or sending feedback is printed, and the screen stays
                // open.
                try {
                    new FeedbackHelper(MainSettingActivity.this).send();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void shareApp() {
        String pkgName = this.getPackageName();
        // The link is the Play Store details page for this app's own package id, so it follows
        // whatever package id the build uses.
        String downloadUrl = "https://play.google.com/store/apps/details?id=" + pkgName;

        String content = "The powerful blur background and photo editor get it from Google play："
                + " " + downloadUrl;
        String subject = getResources().getString(R.string.app_name);
        ShareUtil.shareText(this, null, subject, content);
    }

    @Override
    protected String getResumeAdUnitId() {
        return "setting";
    }

    @Override
    protected String getFinishAdUnitId() {
        return "setting";
    }
}
