/*
 * Shows confirmation dialogs for spending tap points on an item and for opening the paid version's
 * store page. On confirm, the two purchase dialogs spend the price through TapjoyLib, show a
 * toast, then call buyItem. buyItem stores the item flag as true in the "pref_inapp" preferences,
 * starts MainActivity and finishes the activity registered through setparentactivity. MainActivity
 * reads the "PREF_KEY_REMOVE_AD" key of those same preferences, so buying that key switches it to
 * its ad-free layout. setparentactivity must therefore be called before any confirm button can be
 * pressed.
 */
package com.calrevel.optimizationbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.oblelio.tapjoylib.TapjoyLib;

public class BuyItem {
    /**
     * Static slot shared by every call. It holds the activity that buyItem closes after a
     * purchase, and it is only set through setparentactivity.
     */
    private static Activity activity;

    /**
     * アイテムをタップポイントを使って購入する時のダイアログ表示
     * 
     * @param context
     *            呼び出し元のActivity
     * @param price
     *            必要なタップポイント
     * @param type
     *            購入する時PreferenceにKeyワードで保存するのでその変数名
     * @param dialogIcon
     *            アイコンを指定
     * @param dialogTitle
     *            タイトルを設定
     * @param dialogMsg
     *            メッセージを設定
     */

    public static void BuyItemDialog(Context context, int price,
            String type, Drawable dialogIcon, String dialogTitle,
            String dialogMsg) {

        // Final copies let the anonymous click listener below capture the arguments, since such
        // listeners can only use final locals.
        final Context inner_context=context;
        final int inner_price=price;
        final String inner_type=type;        
        
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // アラートダイアログのアイコンを設定
        alertDialogBuilder.setIcon(dialogIcon);
        // アラートダイアログのタイトルを設定
        alertDialogBuilder.setTitle(dialogTitle);
        // アラートダイアログのメッセージを設定
        alertDialogBuilder.setMessage(dialogMsg);
        // アラートダイアログのPositiveButtonを設定
        alertDialogBuilder.setPositiveButton(context.getString(R.string.manage_system_sure),
                new DialogInterface.OnClickListener() {
                    // 決定ボタンが押された時の挙動を設定
                    public void onClick(DialogInterface dialog, int which) {
                        // The steps run in a fixed order: points are spent first, then the toast
                        // confirms, then buyItem saves the flag and restarts the main screen.
                        // Cancelling the dialog skips all three.
                        TapjoyLib.spentTapPoint(inner_price);
                        
                        Toast.makeText(inner_context,
                                inner_context.getString(R.string.tap_joy_complete),
                                Toast.LENGTH_SHORT).show();

                        // Always saves true, so a confirmed purchase can only set the flag, never
                        // clear it.
                        BuyItem.buyItem(inner_type,
                                true, inner_context);
                    }
                });
        // アラートダイアログのNegativeButtonを設定
        alertDialogBuilder.setNegativeButton(context.getString(R.string.manage_system_console),
                new DialogInterface.OnClickListener() {
                    // キャンセル時は何もしない
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // アラートダイアログのキャンセルが可能かどうかを設定
        alertDialogBuilder.setCancelable(true);
        AlertDialog alertDialog = alertDialogBuilder.create();
        // アラートダイアログを表示
        alertDialog.show();
    }

    /**
     * アイテムをタップポイントを使って購入する時のダイアログ表示
     * 
     * @param context
     *            呼び出し元のActivity
     * @param price
     *            必要なタップポイント
     * @param type
     *            購入する時PreferenceにKeyワードで保存するのでその変数名
     * @param dialogIcon
     *            アイコンを指定
     * @param dialogTitle
     *            タイトルを設定
     * @param dialogMsg
     *            メッセージを設定
     * @param layout_id
     *            0なら手書き用、それ以外はキーボード用のレイアウト
     */

    public static void BuyItemIconDialog(Context context, int price,
            String type, Drawable dialogIcon, String dialogTitle,
            String dialogMsg, int layout_id) {

        final Context inner_context = context;
        
        //レイアウトの用意
        LayoutInflater summary_factory = LayoutInflater.from(context);
        
        // layout_id picks the dialog body. For example, 0 inflates the handwritten layout, while 1
        // or -5 inflates the keyboard layout.
        View text_entry=null;
        if(layout_id==0){
            text_entry = summary_factory.inflate(R.layout.buyitem_icon_handwrriten, null);            
        }else{
            text_entry = summary_factory.inflate(R.layout.buyitem_icon_keyboard, null);
        }
        final int inner_price = price;
        final String inner_type = type;
        
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // アラートダイアログのアイコンを設定
        alertDialogBuilder.setIcon(dialogIcon);
        // アラートダイアログのタイトルを設定
        alertDialogBuilder.setTitle(dialogTitle);
        
        // The inflated view becomes the dialog's custom content, and the message set next is also
        // shown.
        alertDialogBuilder.setView(text_entry);
        
        // アラートダイアログのメッセージを設定
        alertDialogBuilder.setMessage(dialogMsg);
        // アラートダイアログのPositiveButtonを設定
        alertDialogBuilder.setPositiveButton(context.getString(R.string.manage_system_sure),
                new DialogInterface.OnClickListener() {
                    // 決定ボタンが押された時の挙動を設定
                    public void onClick(DialogInterface dialog, int which) {
                        TapjoyLib.spentTapPoint(inner_price);

                        Toast.makeText(inner_context,
                                inner_context.getString(R.string.tap_joy_complete),
                                Toast.LENGTH_SHORT).show();

                        BuyItem.buyItem(inner_type, true, inner_context);
                    }
                });
        // アラートダイアログのNegativeButtonを設定
        alertDialogBuilder.setNegativeButton(context.getString(R.string.manage_system_console),
                new DialogInterface.OnClickListener() {
                    // キャンセル時は何もしない
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // アラートダイアログのキャンセルが可能かどうかを設定
        alertDialogBuilder.setCancelable(true);
        AlertDialog alertDialog = alertDialogBuilder.create();
        // アラートダイアログを表示
        alertDialog.show();
    }
    
    
    
    /**
     * Registers the activity that buyItem will finish. It must run before a purchase is confirmed,
     * and a later call replaces the earlier one.
     */
    public static void setparentactivity(Activity inner_activity) {
        activity = inner_activity;
    }

    /**
     * 購入したアイテムを保存し、メイン画面を開き直す
     * 
     * @param type
     *            Preferenceに保存するキー
     * @param flag
     *            保存する値
     * @param context
     *            呼び出し元のContext
     */
    public static void buyItem(String type, boolean flag, Context context) {

        // 設定情報の切り替え
        final SharedPreferences pref_inapp = context.getSharedPreferences("pref_inapp",
                Activity.MODE_PRIVATE);
        // The key is whatever the caller passes as type. For example, "PREF_KEY_REMOVE_AD" makes
        // MainActivity load inapp_main the next time it is created.
        final SharedPreferences.Editor editor = pref_inapp.edit();
        editor.putBoolean(type, flag);
        // commit writes synchronously, so the flag is stored before the new main screen reads it
        // in onCreate.
        editor.commit();

        Intent intent = new Intent();
        // A fresh MainActivity is started so the layout is chosen again from the updated flag. The
        // registered old screen is then finished so that only the new one remains.
        context.startActivity(intent.setClass(context, MainActivity.class));
        activity.finish();
    }

    /**
     * 無料版から有料版購入に誘導するためのダイアログ
     * 
     * @param context
     */
    public static void BuyPaidVersion(Context context) {
        final Context inner_context = context;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // アラートダイアログのアイコンを設定
        alertDialogBuilder.setIcon(context.getResources().getDrawable(R.drawable.ic_launcher_pro));
        // アラートダイアログのタイトルを設定
        alertDialogBuilder.setTitle(context.getString(R.string.buy_paid_version_title));
        // アラートダイアログのメッセージを設定
        alertDialogBuilder.setMessage(context.getString(R.string.buy_paid_version_msg));
        // アラートダイアログのPositiveButtonを設定
        alertDialogBuilder.setPositiveButton(context.getString(R.string.manage_system_sure),
                new DialogInterface.OnClickListener() {
                    // 決定ボタンが押された時の挙動を設定
                    public void onClick(DialogInterface dialog, int which) {
                        // マーケットアプリ経由で開く
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.hd.appall.optimizationbox_pro"));
                        // Asks the system to open the market: URI, which shows the paid version's
                        // listing in a store app.
                        inner_context.startActivity(intent);
                    }
                });
        // アラートダイアログのNegativeButtonを設定
        alertDialogBuilder.setNegativeButton(context.getString(R.string.manage_system_console),
                new DialogInterface.OnClickListener() {
                    // キャンセル時は何もしない
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // アラートダイアログのキャンセルが可能かどうかを設定
        alertDialogBuilder.setCancelable(true);
        AlertDialog alertDialog = alertDialogBuilder.create();
        // アラートダイアログを表示
        alertDialog.show();
    }

}
