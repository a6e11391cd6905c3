/*
 * Main menu screen that opens each tool screen from a list and hosts the options menu. onCreate
 * reads "PREF_KEY_REMOVE_AD" from "pref_inapp" to choose between the ad layout and the ad-free
 * layout, then fills the list from the Const arrays. On a fresh database it also saves the current
 * ringer mode and inserts the initial records. Tool screens and the options menu are launched from
 * here; a tool screen can close this screen by returning an "AppFinishKey" extra. Tapjoy points
 * are fetched on start and resume, and a Flurry session spans each onStart/onStop pair.
 */
package com.calrevel.optimizationbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevel.optimizationbox.app2sd.App2SdTabMainActivity;
import com.calrevel.optimizationbox.applicationinfo.FirstDataRegist;
import com.calrevel.optimizationbox.brightness.BrightnessSettingMainActivity;
import com.calrevel.optimizationbox.clearhistory.ClearHistoryMainActivity;
import com.calrevel.optimizationbox.database.MainStore;
import com.calrevel.optimizationbox.managebattery.ManageBatteryMainActivity;
import com.calrevel.optimizationbox.managesystem.ManageSystemMainActivity;
import com.calrevel.optimizationbox.removeapp.RemoveAppMainActivity;
import com.calrevel.optimizationbox.soundvolume.SoundVolumeMainActivity;
import com.oblelio.tapjoylib.TapjoyLib;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

import net.adlayout.ad.AdLayout;
import net.adlayout.ad.AdLayoutListener;
import net.adlayout.ad.manager.AdManager;

public class MainActivity extends Activity {

    /**
     * Used only on the first-run path, where atNewData inserts the initial records.
     */
    private FirstDataRegist mFirstData;

    private AudioManager mAudioManager;

    /**
     * Database access used to decide whether the initial records already exist.
     */
    private MainStore mainStore;

    private ListView mMainListview;

    /**
     * These three arrays are parallel: index i gives one row's icon, name and message. The loop in
     * onCreate runs for the length of the icon array, so the name and message arrays need at least
     * that many entries.
     */
    private int[] mMainListIcons;

    private String[] mMainListNames;

    private String[] mMainListMessages;

    /**
     * Stays null when the ad-free layout is used, and onDestroy checks for that.
     */
    private AdLayout adLayout = null;

    /**
     * These menu item ids must stay distinct, because onOptionsItemSelected dispatches on them.
     */
    private final int MENU_QUIT = 0;

    private final int MENU_MOREAPPS = 1;

    private final int MENU_FEEDBACK = 2;

    private final int MENU_INAPP = 3;

    /**
     * Read once in onCreate and reused in onDestroy, so ad teardown matches the layout that was
     * actually inflated.
     */
    boolean isRemoveAd = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature request has to come before setContentView, or Android rejects it.
        // setFeatureInt then fills in the custom title after the content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        // 設定情報の取り出し
        final SharedPreferences pref_inapp = getSharedPreferences("pref_inapp", Activity.MODE_PRIVATE);
        // When the key is missing, the default is false, so a user who never bought the item gets
        // the ad layout.
        isRemoveAd = pref_inapp.getBoolean("PREF_KEY_REMOVE_AD", false);

        // in-appを購入したならばこっちのメインへ表示
        if (isRemoveAd == false) {
            setContentView(R.layout.main);
        } else {
            setContentView(R.layout.inapp_main);
        }

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);

        // タイトルバーの表示の動的変更
        final TextView mTitleBar = (TextView) findViewById(R.id.pageTitle);
        mTitleBar.setText(getString(R.string.main_list_sub_main));

        mMainListview = (ListView) findViewById(R.id.listView);

        List<MainListCustomData> mListData = new ArrayList<MainListCustomData>();

        mMainListIcons = Const.MAIN_LIST_ICONS;
        mMainListNames = Const.getMainListName(this);
        mMainListMessages = Const.getMainListMessage(this);

        // MainListデータをCustomListに写す
        for (int i = 0; i < mMainListIcons.length; i++) {
            // Each row takes its three values from the same index. For example, i = 2 combines
            // MAIN_LIST_ICONS[2] with name[2] and message[2].
            MainListCustomData mData = new MainListCustomData();
            mData.setListIcon(getResources().getDrawable(mMainListIcons[i]));
            mData.setListName(mMainListNames[i]);
            mData.setListMessage(mMainListMessages[i]);
            mListData.add(mData);
        }

        // MainListのカスタムアダプターを作成
        MainListCustomAdapter customAdapter = new MainListCustomAdapter(this, 0, mListData);
        mMainListview.setAdapter(customAdapter);

        // scrollingCacheを無効にする
        mMainListview.setScrollingCacheEnabled(false);

        // 各種データのロードや作成
        mainStore = new MainStore(this);
        mFirstData = new FirstDataRegist();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // DBにデータがない時のみ初期レコードを挿入する
        if ((mainStore.getFirstInsertData("onDevice")).length == 0
                && (mainStore.getFirstInsertData("onSdCard")).length == 0
                && (mainStore.getFirstInsertData("DeviceOnly")).length == 0) {
            // This block runs only when all three categories (onDevice, onSdCard, DeviceOnly)
            // return no records, which is treated as the first run. The ringer mode maps as
            // follows: normal becomes "mediaNormal", silent becomes "mediaSilent", and any other
            // mode, such as vibrate, becomes "mediaVibrate".
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            String mode = "";
            if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                mode = "mediaNormal";
            } else if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                mode = "mediaSilent";
            } else {
                mode = "mediaVibrate";
            }

            // 設定情報の切り替え
            final SharedPreferences pref = getSharedPreferences("pref", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // The mode is stored under SOUND_PREF_KEY in the "pref" preferences before the initial
            // records are inserted.
            editor.putString("SOUND_PREF_KEY", mode);
            editor.commit();

            mFirstData.atNewData(this);
        }

        // The list position selects the screen: 0 battery, 1 system, 2 remove apps, 3 clear
        // history, 4 move to SD, 5 volume, 6 brightness. Any other position does nothing. Every
        // screen is started with request code 1, so onActivityResult cannot tell which one
        // returned.
        mMainListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 電池残量管理
                if (position == 0) {
                    MainActivity.this.startActivityForResult(new Intent(
                            getApplicationContext(), ManageBatteryMainActivity.class), 1);
                }
                // システム管理
                else if (position == 1) {
                    MainActivity.this.startActivityForResult(new Intent(
                            getApplicationContext(), ManageSystemMainActivity.class), 1);
                }
                // アプリの削除
                else if (position == 2) {
                    MainActivity.this.startActivityForResult(new Intent(
                            getApplicationContext(), RemoveAppMainActivity.class), 1);
                }
                // 履歴クリア
                else if (position == 3) {
                    MainActivity.this.startActivityForResult(new Intent(
                            getApplicationContext(), ClearHistoryMainActivity.class), 1);
                }
                // アプリをSDに移動
                else if (position == 4) {
                    MainActivity.this.startActivityForResult(new Intent(
                            getApplicationContext(), App2SdTabMainActivity.class), 1);
                }
                // 音量セット
                else if (position == 5) {
                    MainActivity.this.startActivityForResult(new Intent(
                            getApplicationContext(), SoundVolumeMainActivity.class), 1);
                }
                // 明るさ設定
                else if (position == 6) {
                    MainActivity.this.startActivityForResult(new Intent(
                            getApplicationContext(), BrightnessSettingMainActivity.class), 1);
                }
            }
        });

        if (isRemoveAd == false) {
            // Looked up only on the ad path. On the ad-free path adLayout stays null and no
            // listener is set.
            adLayout = (AdLayout) findViewById(R.id.adlayout);
            adLayout.setAdLayoutListener(new AdLayoutListener() {

                @Override
                public void onClickAd(int sdkCode) {
                }

                @Override
                public void onFailedToReceiveAd(int sdkCode) {
                }

                @Override
                public void onReceiveAd(int sdkCode) {
                }
            });
        }

        // TAPJOY
        TapjoyLib.init(getApplicationContext(), "YOUR_TAPJOY_APP_ID",
                "YOUR_TAPJOY_SECRET_KEY", false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 終了
        menu.add(Menu.NONE, MENU_QUIT, Menu.NONE, R.string.menu_quit).setIcon(android.R.drawable.ic_menu_revert);
        // ポータル
        menu.add(Menu.NONE, MENU_MOREAPPS, Menu.NONE, R.string.menu_portal).setIcon(
                android.R.drawable.ic_menu_zoom);
        // フィードバック
        menu.add(Menu.NONE, MENU_FEEDBACK, Menu.NONE, R.string.menu_feed).setIcon(
                android.R.drawable.ic_menu_send);
        // オプション
        menu.add(Menu.NONE, MENU_INAPP, Menu.NONE, R.string.menu_tapjoy).setIcon(R.drawable.icon_option);

        // Returning true makes the four added items appear.
        return true;

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case MENU_QUIT:
                finish();
                return true;
            case MENU_MOREAPPS:
                // The portal address comes from a string resource and is opened with a VIEW
                // intent.
                Intent intent =
                        new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.menu_protal_url)));
                startActivity(intent);
                return true;
            case MENU_FEEDBACK:
                AlertDialog.Builder alertDialogBuilder =
                        new AlertDialog.Builder(MainActivity.this);
                // アラートダイアログのタイトルを設定します
                alertDialogBuilder.setTitle(R.string.menu_feed_title);
                // アラートダイアログのメッセージを設定します
                alertDialogBuilder.setMessage(R.string.menu_feed_message);
                // アラートダイアログの肯定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
                alertDialogBuilder.setPositiveButton(R.string.brightness_setting_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Opens a mail composer addressed to the feedback address from
                                // resources. The body is empty and the subject is the app name in
                                // brackets followed by "Support", for example "[Name]Support".
                                Intent sendIntent =
                                        new Intent(
                                                Intent.ACTION_SENDTO,
                                                Uri.fromParts("mailto",
                                                        getString(R.string.menu_feed_add), null));
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                                        "[" + getString(R.string.app_name)
                                                + "]" + "Support");
                                startActivity(sendIntent);
                            }
                        });
                // アラートダイアログの否定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
                alertDialogBuilder
                        .setNegativeButton(R.string.app_dialog_negative,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                    }
                                });
                // アラートダイアログのキャンセルが可能かどうかを設定します
                alertDialogBuilder.setCancelable(true);
                AlertDialog alertDialog = alertDialogBuilder.create();
                // アラートダイアログを表示します
                alertDialog.show();
                return true;
            case MENU_INAPP:
                // The option screen returns by starting a new main screen, so this one closes.
                startActivity(new Intent(MainActivity.this, OptionActivity.class));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This screen closes only when a child screen returned data whose "AppFinishKey" extra
        // equals exactly "AppFINISH". Returning without data leaves it open.
        if (data != null && (data.getStringExtra("AppFinishKey")).equals("AppFINISH")) {
            // 設定情報の切り替え
            final SharedPreferences pref = getSharedPreferences("pref", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // Removes the "AppFinishKey" entry from the "pref" preferences before this screen
            // finishes.
            editor.remove("AppFinishKey");
            editor.commit();

            finish();
        }
    }

    // タップジョイ
    @Override
    protected void onStart() {
        super.onStart();

        // The point balance is requested on start and again on resume, so it is fetched again
        // whenever the screen returns to the foreground.
        TapjoyLib.getTapPoint();

        // Starts the Flurry session that onStop ends, keeping start and end paired across
        // visibility changes.
        FlurryAgent.onStartSession(this, getString(R.string.flurryCode));
    }

    // タップジョイ
    @Override
    protected void onResume() {
        super.onResume();
        TapjoyLib.getTapPoint();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ads are torn down only on the ad layout path. adLayout is also null-checked because it
        // is assigned only in that branch of onCreate.
        if (isRemoveAd == false) {
            // 広告の破棄
            if (adLayout != null) {
                adLayout.onDestroy();
            }
            AdManager.onDestroy();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
