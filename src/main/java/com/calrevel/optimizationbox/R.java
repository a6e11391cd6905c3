package com.calrevel.optimizationbox;

public final class R {
    public static final class array {
        
        public static final int choice_model=0x7f060002;
        
        public static final int choice_model_value=0x7f060003;
        
        public static final int clean_frequency=0x7f060004;
        
        public static final int clean_frequency_values=0x7f060005;
        
        public static final int default_sort=0x7f060006;
        
        public static final int longclickitem1=0x7f060000;
        
        public static final int longclickitem2=0x7f060001;
        
        public static final int makedf=0x7f060007;
        
        public static final int multioperation=0x7f060008;
        
        public static final int searchstyle=0x7f060009;
    }
    public static final class attr {
    }
    public static final class color {
        
        public static final int alpha=0x7f070004;
        
        public static final int black=0x7f070001;
        
        public static final int blue=0x7f070003;
        
        public static final int glay=0x7f070002;
        
        public static final int main_bg_bottom=0x7f070007;
        
        public static final int main_bg_center=0x7f070006;
        
        public static final int main_bg_top=0x7f070005;
        
        public static final int white=0x7f070000;
        
        public static final int btn_inapp_bg_top=0x7f070008;
        
        public static final int btn_inapp_bg_center=0x7f070009;
        
        public static final int btn_inapp_bg_bottom=0x7f07000a;
        
        public static final int btn_bg_left=0x7f07000b;
        
        public static final int btn_bg_center=0x7f07000c;
        
        public static final int btn_bg_right=0x7f07000d;
        
        public static final int btn_bg_stroke=0x7f07000e;
        
        public static final int dialog_bg_color=0x7f07000f;
    }
    public static final class drawable {
        
        public static final int background=0x7f020071;
        
        public static final int battery_frame=0x7f020000;
        
        public static final int brightness_border=0x7f020001;
        
        public static final int brightness_set_high=0x7f020002;
        
        public static final int brightness_set_low=0x7f020003;
        
        public static final int button_bg=0x7f020004;
        
        public static final int button_inapp_bg=0x7f020005;
        
        public static final int button_selector=0x7f020006;
        
        public static final int circle_01=0x7f020007;
        
        public static final int clear_history_icon_browser=0x7f020008;
        
        public static final int clear_history_icon_draftsms=0x7f020009;
        
        public static final int clear_history_icon_gmailsearch=0x7f02000a;
        
        public static final int clear_history_icon_incomingcall=0x7f02000b;
        
        public static final int clear_history_icon_incomingsms=0x7f02000c;
        
        public static final int clear_history_icon_marketsearch=0x7f02000d;
        
        public static final int clear_history_icon_missedcall=0x7f02000e;
        
        public static final int clear_history_icon_missedsms=0x7f02000f;
        
        public static final int clear_history_icon_outgoingcall=0x7f020010;
        
        public static final int clear_history_icon_outgoingsms=0x7f020011;
        
        public static final int clear_history_icon_quicksearch=0x7f020012;
        
        public static final int clear_history_icon_sms=0x7f020013;
        
        public static final int clear_history_icon_youtubesearch=0x7f020014;
        
        public static final int common_option_ic_tab_feed=0x7f020015;
        
        public static final int common_option_ic_tab_more_apps=0x7f020016;
        
        public static final int filemanager_apkfile=0x7f020066;
        
        public static final int filemanager_docfile=0x7f020067;
        
        public static final int filemanager_folder=0x7f020068;
        
        public static final int filemanager_grid=0x7f020072;
        
        public static final int filemanager_handle=0x7f020074;
        
        public static final int filemanager_htmlfile=0x7f020069;
        
        public static final int filemanager_imgfile=0x7f02006a;
        
        public static final int filemanager_list=0x7f020073;
        
        public static final int filemanager_musicfile=0x7f02006b;
        
        public static final int filemanager_pdffile=0x7f02006c;
        
        public static final int filemanager_txtfile=0x7f02006d;
        
        public static final int filemanager_unknownfile=0x7f02006e;
        
        public static final int filemanager_videofile=0x7f02006f;
        
        public static final int filemanager_warfile=0x7f020070;
        
        public static final int ic_launcher=0x7f020017;
        
        public static final int ic_launcher_pro=0x7f020018;
        
        public static final int ic_tab_feed=0x7f020019;
        
        public static final int ic_tab_more_apps=0x7f02001a;
        
        public static final int icon_option=0x7f02001b;
        
        public static final int icon_option_remove_ad=0x7f02001c;
        
        public static final int main_bg=0x7f02001d;
        
        public static final int main_icon_battery=0x7f02001e;
        
        public static final int main_icon_brightness=0x7f02001f;
        
        public static final int main_icon_clear_history=0x7f020020;
        
        public static final int main_icon_manage_sys=0x7f020021;
        
        public static final int main_icon_move_to=0x7f020022;
        
        public static final int main_icon_remove_app=0x7f020023;
        
        public static final int main_icon_volume=0x7f020024;
        
        public static final int manage_sys_cachemanage=0x7f020025;
        
        public static final int manage_sys_history=0x7f020026;
        
        public static final int manage_sys_processmanage=0x7f020027;
        
        public static final int manage_sys_reload=0x7f020028;
        
        public static final int manage_sys_sysoptimize=0x7f020029;
        
        public static final int memory_progressbar_bg=0x7f02002a;
        
        public static final int move_to_device_only=0x7f02002b;
        
        public static final int move_to_sdcard=0x7f02002c;
        
        public static final int sound_seek_thumb=0x7f02002d;
        
        public static final int sound_thumbskin=0x7f02002e;
        
        public static final int tab_bg=0x7f02002f;
        
        public static final int tab_item_active=0x7f020030;
        
        public static final int tab_item_passive=0x7f020031;
        
        public static final int tabmain_layout=0x7f020032;
        
        public static final int tapjoy_help_frame=0x7f020033;
        
        public static final int title_bg=0x7f020034;
        
        public static final int transparent_m=0x7f020035;
        
        public static final int volume_icon_alarm=0x7f020036;
        
        public static final int volume_icon_call=0x7f020037;
        
        public static final int volume_icon_media=0x7f020038;
        
        public static final int volume_icon_notification=0x7f020039;
        
        public static final int volume_icon_ringer=0x7f02003a;
        
        public static final int volume_icon_silent=0x7f02003b;
        
        public static final int volume_icon_vibration=0x7f02003c;
        
        public static final int widget_airplane_mode=0x7f02003d;
        
        public static final int widget_airplane_mode_handwritten=0x7f02003e;
        
        public static final int widget_airplane_mode_keyboard=0x7f02003f;
        
        public static final int widget_area_bg=0x7f020040;
        
        public static final int widget_battery=0x7f020041;
        
        public static final int widget_battery_handwritten=0x7f020042;
        
        public static final int widget_battery_keyboard=0x7f020043;
        
        public static final int widget_bluetooth=0x7f020044;
        
        public static final int widget_bluetooth_handwritten=0x7f020045;
        
        public static final int widget_bluetooth_keyboard=0x7f020046;
        
        public static final int widget_brightness_auto=0x7f020047;
        
        public static final int widget_brightness_normal=0x7f020048;
        
        public static final int widget_brightness_normal_handwritten=0x7f020049;
        
        public static final int widget_brightness_normal_keyboard=0x7f02004a;
        
        public static final int widget_gps=0x7f02004b;
        
        public static final int widget_gps_handwritten=0x7f02004c;
        
        public static final int widget_gps_keyboard=0x7f02004d;
        
        public static final int widget_optimize=0x7f02004e;
        
        public static final int widget_optimize_handwritten=0x7f02004f;
        
        public static final int widget_optimize_keyboard=0x7f020050;
        
        public static final int widget_screen_rotation=0x7f020051;
        
        public static final int widget_screen_rotation_handwritten=0x7f020052;
        
        public static final int widget_screen_rotation_keyboard=0x7f020053;
        
        public static final int widget_shortcut=0x7f020054;
        
        public static final int widget_shortcut_handwritten=0x7f020055;
        
        public static final int widget_shortcut_keyboard=0x7f020056;
        
        public static final int widget_sound_normal=0x7f020057;
        
        public static final int widget_sound_normal_handwritten=0x7f020058;
        
        public static final int widget_sound_normal_keyboard=0x7f020059;
        
        public static final int widget_sound_silent=0x7f02005a;
        
        public static final int widget_sound_silent_handwritten=0x7f02005b;
        
        public static final int widget_sound_silent_keyboard=0x7f02005c;
        
        public static final int widget_sound_vib=0x7f02005d;
        
        public static final int widget_sound_vib_handwritten=0x7f02005e;
        
        public static final int widget_sound_vib_keyboard=0x7f02005f;
        
        public static final int widget_volume=0x7f020060;
        
        public static final int widget_volume_handwritten=0x7f020061;
        
        public static final int widget_volume_keyboard=0x7f020062;
        
        public static final int widget_wifi=0x7f020063;
        
        public static final int widget_wifi_handwritten=0x7f020064;
        
        public static final int widget_wifi_keyboard=0x7f020065;
    }
    public static final class id {
        
        public static final int LinearLayout01=0x7f0a0013;
        
        public static final int ScrollView=0x7f0a0046;
        
        public static final int add_widget_icon_1=0x7f0a0047;
        
        public static final int add_widget_icon_2=0x7f0a0049;
        
        public static final int address=0x7f0a00bc;
        
        public static final int adlayout=0x7f0a0010;
        
        public static final int allSelectCheck=0x7f0a0025;
        
        public static final int appCheck=0x7f0a0004;
        
        public static final int appHistoryList=0x7f0a0023;
        
        public static final int appIcon=0x7f0a0002;
        
        public static final int appListView=0x7f0a0054;
        
        public static final int appLocation=0x7f0a0081;
        
        public static final int appName=0x7f0a0001;
        
        public static final int appSize=0x7f0a0003;
        
        public static final int appTypeNumberView=0x7f0a000d;
        
        public static final int appTypeView=0x7f0a000c;
        
        public static final int app_cache_size=0x7f0a006e;
        
        public static final int app_icon=0x7f0a006c;
        
        public static final int app_name=0x7f0a006d;
        
        public static final int applicationname=0x7f0a007c;
        
        public static final int autoUpdateSetting=0x7f0a0067;
        
        public static final int batteryCharge=0x7f0a002f;
        
        public static final int batteryview=0x7f0a002b;
        
        public static final int bglightSetting=0x7f0a0068;
        
        public static final int bluetoothSetting=0x7f0a0064;
        
        public static final int brightnessMinus=0x7f0a0015;
        
        public static final int brightnessPlus=0x7f0a0016;
        
        public static final int btnEcoMode=0x7f0a002c;
        
        public static final int btnSettings=0x7f0a002d;
        
        public static final int btnUsage=0x7f0a002e;
        
        public static final int btn_cleanData=0x7f0a0071;
        
        public static final int btn_optimize=0x7f0a0044;
        
        public static final int btn_top=0x7f0a0037;
        
        public static final int cacheBar=0x7f0a0079;
        
        public static final int cache_list=0x7f0a003b;
        
        public static final int cacheicon=0x7f0a0077;
        
        public static final int cancel=0x7f0a00bd;
        
        public static final int cd_request_review_button_never_show_again=0x7f0a0029;
        
        public static final int cd_request_review_button_review_later=0x7f0a0028;
        
        public static final int cd_request_review_button_review_now=0x7f0a0027;
        
        public static final int cd_request_review_text_message=0x7f0a0026;
        
        public static final int chargeState=0x7f0a0031;
        
        public static final int check=0x7f0a007b;
        
        public static final int choose_path=0x7f0a00be;
        
        public static final int cleanData=0x7f0a0070;
        
        public static final int clean_data=0x7f0a003a;
        
        public static final int colorPickerSeekBarA=0x7f0a00b4;
        
        public static final int colorPickerSeekBarB=0x7f0a00b3;
        
        public static final int colorPickerSeekBarG=0x7f0a00b2;
        
        public static final int colorPickerSeekBarR=0x7f0a00b1;
        
        public static final int colorPickerViewer=0x7f0a00b0;
        
        public static final int contain=0x7f0a00bf;
        
        public static final int container=0x7f0a00c0;
        
        public static final int container_empty=0x7f0a00c1;
        
        public static final int content=0x7f0a00c2;
        
        public static final int current_path=0x7f0a00c3;
        
        public static final int customizeSettings=0x7f0a005a;
        
        public static final int defined_path=0x7f0a00c4;
        
        public static final int detailTitle=0x7f0a0062;
        
        public static final int deviceExteranlMemory=0x7f0a004e;
        
        public static final int deviceExteranlMemoryTotal=0x7f0a004d;
        
        public static final int deviceProgressBar=0x7f0a004c;
        
        public static final int drawer=0x7f0a00c5;
        
        public static final int drawer_content=0x7f0a00c6;
        
        public static final int exteranlMemory=0x7f0a000b;
        
        public static final int exteranlMemoryTotal=0x7f0a000a;
        
        public static final int file_check=0x7f0a00c7;
        
        public static final int file_contain=0x7f0a00c8;
        
        public static final int file_datamodified=0x7f0a00c9;
        
        public static final int file_hidden=0x7f0a00ca;
        
        public static final int file_icon=0x7f0a00cb;
        
        public static final int file_name=0x7f0a00cc;
        
        public static final int file_path=0x7f0a00cd;
        
        public static final int file_read=0x7f0a00ce;
        
        public static final int file_size=0x7f0a00cf;
        
        public static final int file_type=0x7f0a00d0;
        
        public static final int file_write=0x7f0a00d1;
        
        public static final int fillsize_layout=0x7f0a00d2;
        
        public static final int gridView=0x7f0a000e;
        
        public static final int group=0x7f0a00d3;
        
        public static final int handle=0x7f0a00d4;
        
        public static final int have_cache=0x7f0a0036;
        
        public static final int header_title=0x7f0a00d5;
        
        public static final int historyCheck=0x7f0a0022;
        
        public static final int historyClear=0x7f0a0024;
        
        public static final int historyIcon=0x7f0a0020;
        
        public static final int historyName=0x7f0a0021;
        
        public static final int icon=0x7f0a007a;
        
        public static final int input_path=0x7f0a00d6;
        
        public static final int installAppCount=0x7f0a0053;
        
        public static final int label_cell=0x7f0a00d7;
        
        public static final int label_home=0x7f0a00d8;
        
        public static final int layout=0x7f0a0088;
        
        public static final int layout1=0x7f0a0089;
        
        public static final int layout2=0x7f0a008e;
        
        public static final int layout3=0x7f0a0093;
        
        public static final int layout4=0x7f0a0098;
        
        public static final int layout5=0x7f0a009d;
        
        public static final int layout6=0x7f0a00a2;
        
        public static final int layout7=0x7f0a00a7;
        
        public static final int layout8=0x7f0a00ac;
        
        public static final int lightdegree=0x7f0a006a;
        
        public static final int lightnow=0x7f0a0069;
        
        public static final int linearlayout=0x7f0a0000;
        
        public static final int listIcon=0x7f0a005f;
        
        public static final int listMessage=0x7f0a0061;
        
        public static final int listName=0x7f0a0060;
        
        public static final int listView=0x7f0a002a;
        
        public static final int list_title=0x7f0a006f;
        
        public static final int listinfo=0x7f0a0041;
        
        public static final int lv_cleanData=0x7f0a0072;
        
        public static final int memoryvalue=0x7f0a003d;
        
        public static final int menu=0x7f0a00d9;
        
        public static final int menu_select_feed=0x7f0a00ba;
        
        public static final int menu_select_portal=0x7f0a00bb;
        
        public static final int menueNegative=0x7f0a0008;
        
        public static final int menuePositive=0x7f0a0007;
        
        public static final int menueTitle=0x7f0a0005;
        
        public static final int more_points=0x7f0a004b;
        
        public static final int no_cache=0x7f0a0035;
        
        public static final int notApplication=0x7f0a000f;
        
        public static final int nowBrightness=0x7f0a0014;
        
        public static final int ok=0x7f0a00da;
        
        public static final int one_key=0x7f0a0039;
        
        public static final int onekey=0x7f0a003f;
        
        public static final int openxad=0x7f0a00db;
        
        public static final int operatingTime=0x7f0a0034;
        
        public static final int operation=0x7f0a00dc;
        
        public static final int pageTitle=0x7f0a0087;
        
        public static final int pastecontent=0x7f0a00dd;
        
        public static final int path=0x7f0a00de;
        
        public static final int phonemessage=0x7f0a0042;
        
        public static final int possession_point=0x7f0a0045;
        
        public static final int processBar=0x7f0a0076;
        
        public static final int processinfo=0x7f0a007d;
        
        public static final int progressBar=0x7f0a0009;
        
        public static final int protect=0x7f0a007e;
        
        public static final int re_fresh=0x7f0a0038;
        
        public static final int refersh=0x7f0a003e;
        
        public static final int relativelayout=0x7f0a00df;
        
        public static final int removeApp=0x7f0a0052;
        
        public static final int rightselectflag=0x7f0a00e0;
        
        public static final int sdCardExteranlMemory=0x7f0a0051;
        
        public static final int sdCardExteranlMemoryTotal=0x7f0a0050;
        
        public static final int sdCardProgressBar=0x7f0a004f;
        
        public static final int searchkey=0x7f0a00e1;
        
        public static final int searchstyle=0x7f0a00e2;
        
        public static final int seekBar=0x7f0a001d;
        
        public static final int seekBar1=0x7f0a006b;
        
        public static final int selectListview=0x7f0a0006;
        
        public static final int selectall=0x7f0a0040;
        
        public static final int selectflag=0x7f0a00e3;
        
        public static final int set0=0x7f0a0017;
        
        public static final int set100=0x7f0a001b;
        
        public static final int set25=0x7f0a0018;
        
        public static final int set50=0x7f0a0019;
        
        public static final int set75=0x7f0a001a;
        
        public static final int setAuto=0x7f0a001c;
        
        public static final int settingCancel=0x7f0a001f;
        
        public static final int settingOk=0x7f0a001e;
        
        public static final int showcache=0x7f0a0078;
        
        public static final int showprocess=0x7f0a0075;
        
        public static final int showstyle=0x7f0a00e4;
        
        public static final int sort=0x7f0a00e5;
        
        public static final int soundIcon=0x7f0a0082;
        
        public static final int soundLevel=0x7f0a0085;
        
        public static final int soundList=0x7f0a0055;
        
        public static final int soundName=0x7f0a0083;
        
        public static final int soundNormal=0x7f0a0056;
        
        public static final int soundSeekBar=0x7f0a0084;
        
        public static final int soundSetting=0x7f0a0065;
        
        public static final int soundSilent=0x7f0a0057;
        
        public static final int soundVib=0x7f0a0086;
        
        public static final int soundVibrate=0x7f0a0058;
        
        public static final int state=0x7f0a0030;
        
        public static final int tab_icon=0x7f0a007f;
        
        public static final int tab_item_icon=0x7f0a0011;
        
        public static final int tab_item_text=0x7f0a0012;
        
        public static final int tab_title=0x7f0a0080;
        
        public static final int temperature=0x7f0a0033;
        
        public static final int title=0x7f0a003c;
        
        public static final int tv_cleandata=0x7f0a0074;
        
        public static final int tv_cleansize=0x7f0a0073;
        
        public static final int valtage=0x7f0a0032;
        
        public static final int vibSetting=0x7f0a0066;
        
        public static final int view=0x7f0a0043;
        
        public static final int widgetBorder1=0x7f0a008d;
        
        public static final int widgetBorder2=0x7f0a0092;
        
        public static final int widgetBorder3=0x7f0a0097;
        
        public static final int widgetBorder4=0x7f0a009c;
        
        public static final int widgetBorder5=0x7f0a00a1;
        
        public static final int widgetBorder6=0x7f0a00a6;
        
        public static final int widgetBorder7=0x7f0a00ab;
        
        public static final int widgetBrightnessSet=0x7f0a00b5;
        
        public static final int widgetBtn1=0x7f0a008a;
        
        public static final int widgetBtn2=0x7f0a008f;
        
        public static final int widgetBtn3=0x7f0a0094;
        
        public static final int widgetBtn4=0x7f0a0099;
        
        public static final int widgetBtn5=0x7f0a009e;
        
        public static final int widgetBtn6=0x7f0a00a3;
        
        public static final int widgetBtn7=0x7f0a00a8;
        
        public static final int widgetBtn8=0x7f0a00ad;
        
        public static final int widgetCheck=0x7f0a00b8;
        
        public static final int widgetIcon=0x7f0a00b9;
        
        public static final int widgetIcon1=0x7f0a008b;
        
        public static final int widgetIcon2=0x7f0a0090;
        
        public static final int widgetIcon3=0x7f0a0095;
        
        public static final int widgetIcon4=0x7f0a009a;
        
        public static final int widgetIcon5=0x7f0a009f;
        
        public static final int widgetIcon6=0x7f0a00a4;
        
        public static final int widgetIcon7=0x7f0a00a9;
        
        public static final int widgetIcon8=0x7f0a00ae;
        
        public static final int widgetLine1=0x7f0a008c;
        
        public static final int widgetLine2=0x7f0a0091;
        
        public static final int widgetLine3=0x7f0a0096;
        
        public static final int widgetLine4=0x7f0a009b;
        
        public static final int widgetLine5=0x7f0a00a0;
        
        public static final int widgetLine6=0x7f0a00a5;
        
        public static final int widgetLine7=0x7f0a00aa;
        
        public static final int widgetLine8=0x7f0a00af;
        
        public static final int widgetList=0x7f0a005c;
        
        public static final int widgetMessage=0x7f0a00b7;
        
        public static final int widgetName=0x7f0a00b6;
        
        public static final int widgetNegative=0x7f0a005e;
        
        public static final int widgetPositive=0x7f0a005d;
        
        public static final int widgetSettingCount=0x7f0a005b;
        
        public static final int widgetSettings=0x7f0a0059;
        
        public static final int widget_icon_1=0x7f0a0048;
        
        public static final int widget_icon_2=0x7f0a004a;
        
        public static final int wifiSetting=0x7f0a0063;
    }
    public static final class layout {
        
        public static final int app_2_sd_app_list_grid_data=0x7f030000;
        
        public static final int app_2_sd_multi_select_list_data=0x7f030001;
        
        public static final int app_2_sd_multi_select_main=0x7f030002;
        
        public static final int app_2_sd_tab=0x7f030003;
        
        public static final int app_2_sd_tab_main=0x7f030004;
        
        public static final int app_2_sd_tabhost=0x7f030005;
        
        public static final int brightness_setting_main=0x7f030006;
        
        public static final int buyitem_icon_handwrriten=0x7f030007;
        
        public static final int buyitem_icon_keyboard=0x7f030008;
        
        public static final int clear_history_detail_dialog=0x7f030009;
        
        public static final int clear_history_list_data=0x7f03000a;
        
        public static final int clear_history_main=0x7f03000b;
        
        public static final int common_dialog_request_review=0x7f03000c;
        
        public static final int filemanager_attrs_layout=0x7f03003f;
        
        public static final int filemanager_dialog_file=0x7f030040;
        
        public static final int filemanager_list_item=0x7f030046;
        
        public static final int filemanager_main=0x7f030041;
        
        public static final int filemanager_paste_item=0x7f030048;
        
        public static final int filemanager_search_layout=0x7f030042;
        
        public static final int filemanager_simple_spinner_dropdown_item=0x7f030043;
        
        public static final int filemanager_simple_spinner_item=0x7f030044;
        
        public static final int filemanager_tile_item=0x7f030047;
        
        public static final int filemanager_zip_layout=0x7f030045;
        
        public static final int inapp_app_2_sd_tab=0x7f03000d;
        
        public static final int inapp_brightness_setting_main=0x7f03000e;
        
        public static final int inapp_clear_history_main=0x7f03000f;
        
        public static final int inapp_main=0x7f030010;
        
        public static final int inapp_manage_battery_main=0x7f030011;
        
        public static final int inapp_manage_system_cache_manager=0x7f030012;
        
        public static final int inapp_manage_system_process_manager=0x7f030013;
        
        public static final int inapp_manage_system_system_optimize=0x7f030014;
        
        public static final int inapp_option=0x7f030015;
        
        public static final int inapp_remove_app_main=0x7f030016;
        
        public static final int inapp_sound_volume_main=0x7f030017;
        
        public static final int inapp_widget_settings_4x1=0x7f030018;
        
        public static final int main=0x7f030019;
        
        public static final int main_list=0x7f03001a;
        
        public static final int manage_battery_main=0x7f03001b;
        
        public static final int manage_battery_save_dialog=0x7f03001c;
        
        public static final int manage_battery_setting_bglight=0x7f03001d;
        
        public static final int manage_system_cache_manager=0x7f03001e;
        
        public static final int manage_system_cache_manager_item=0x7f03001f;
        
        public static final int manage_system_clean_data=0x7f030020;
        
        public static final int manage_system_clean_data_items=0x7f030021;
        
        public static final int manage_system_optimize_progress=0x7f030022;
        
        public static final int manage_system_process_manager=0x7f030023;
        
        public static final int manage_system_process_manager_item=0x7f030024;
        
        public static final int manage_system_system_optimize=0x7f030025;
        
        public static final int manage_system_tab=0x7f030026;
        
        public static final int manage_system_tabhost=0x7f030027;
        
        public static final int option=0x7f030028;
        
        public static final int remove_app_list_data=0x7f030029;
        
        public static final int remove_app_main=0x7f03002a;
        
        public static final int sound_volume_list=0x7f03002b;
        
        public static final int sound_volume_main=0x7f03002c;
        
        public static final int title_bar=0x7f03002d;
        
        public static final int widget_1x1=0x7f03002e;
        
        public static final int widget_4x1_1=0x7f03002f;
        
        public static final int widget_4x1_2=0x7f030030;
        
        public static final int widget_4x1_3=0x7f030031;
        
        public static final int widget_4x1_4=0x7f030032;
        
        public static final int widget_4x1_5=0x7f030033;
        
        public static final int widget_4x1_6=0x7f030034;
        
        public static final int widget_4x1_7=0x7f030035;
        
        public static final int widget_4x1_8=0x7f030036;
        
        public static final int widget_bg_color_dialog=0x7f030037;
        
        public static final int widget_brightness_mode=0x7f030038;
        
        public static final int widget_customize_list_data=0x7f030039;
        
        public static final int widget_icon_color_dialog=0x7f03003a;
        
        public static final int widget_select_line_data=0x7f03003b;
        
        public static final int widget_select_line_main=0x7f03003c;
        
        public static final int widget_settings_4x1=0x7f03003d;
        
        public static final int widget_settings_list_data=0x7f03003e;
    }
    public static final class menu {
        
        public static final int common=0x7f090000;
    }
    public static final class string {
        
        public static final int app_2_sd_calculation_of=0x7f0500d4;
        
        public static final int app_2_sd_load_error=0x7f0500d8;
        
        public static final int app_2_sd_multi_select_move_title=0x7f0500d9;
        
        public static final int app_2_sd_not_sdcard=0x7f0500d7;
        
        public static final int app_2_sd_not_to_device=0x7f0500d6;
        
        public static final int app_2_sd_not_to_sdcard=0x7f0500d5;
        
        public static final int app_2_sd_tab_name_center=0x7f0500cf;
        
        public static final int app_2_sd_tab_name_left=0x7f0500ce;
        
        public static final int app_2_sd_tab_name_right=0x7f0500d0;
        
        public static final int app_2_sd_to_device=0x7f0500d2;
        
        public static final int app_2_sd_to_device_only=0x7f0500d3;
        
        public static final int app_2_sd_to_sdcard=0x7f0500d1;
        
        public static final int app_data_reload=0x7f050039;
        
        public static final int app_dialog_negative=0x7f05003b;
        
        public static final int app_dialog_positive=0x7f05003a;
        
        public static final int app_first_data_insert=0x7f050038;
        
        public static final int app_name=0x7f05000d;
        
        public static final int app_widget_name_1_1=0x7f05000e;
        
        public static final int app_widget_name_4_1=0x7f05000f;
        
        public static final int brightness_setting_0=0x7f0500e2;
        
        public static final int brightness_setting_100=0x7f0500e6;
        
        public static final int brightness_setting_25=0x7f0500e3;
        
        public static final int brightness_setting_50=0x7f0500e4;
        
        public static final int brightness_setting_75=0x7f0500e5;
        
        public static final int brightness_setting_auto=0x7f0500e7;
        
        public static final int brightness_setting_cancel=0x7f0500eb;
        
        public static final int brightness_setting_minus=0x7f0500e9;
        
        public static final int brightness_setting_ok=0x7f0500ea;
        
        public static final int brightness_setting_percentage=0x7f0500e1;
        
        public static final int brightness_setting_plus=0x7f0500e8;
        
        public static final int brightness_setting_screen=0x7f0500e0;
        
        public static final int buy_paid_version=0x7f050125;
        
        public static final int buy_paid_version_msg=0x7f050127;
        
        public static final int buy_paid_version_title=0x7f050126;
        
        public static final int clear_history_active=0x7f0500b1;
        
        public static final int clear_history_all_sms=0x7f0500b6;
        
        public static final int clear_history_browser_history=0x7f0500b2;
        
        public static final int clear_history_delete_comp_message=0x7f0500c2;
        
        public static final int clear_history_delete_message=0x7f0500c0;
        
        public static final int clear_history_delete_message_err=0x7f0500c1;
        
        public static final int clear_history_detail_browser=0x7f0500c4;
        
        public static final int clear_history_detail_gmail=0x7f0500c9;
        
        public static final int clear_history_detail_incomingcall=0x7f0500c6;
        
        public static final int clear_history_detail_market=0x7f0500ca;
        
        public static final int clear_history_detail_missedcall=0x7f0500c5;
        
        public static final int clear_history_detail_outgoingcall=0x7f0500c7;
        
        public static final int clear_history_detail_quick=0x7f0500cc;
        
        public static final int clear_history_detail_sms=0x7f0500c8;
        
        public static final int clear_history_detail_title=0x7f0500c3;
        
        public static final int clear_history_detail_youtube=0x7f0500cb;
        
        public static final int clear_history_dialog_title=0x7f0500bf;
        
        public static final int clear_history_draftsms=0x7f0500b9;
        
        public static final int clear_history_err=0x7f0500cd;
        
        public static final int clear_history_gmailsearch=0x7f0500bb;
        
        public static final int clear_history_incomingcall=0x7f0500b4;
        
        public static final int clear_history_incomingsms=0x7f0500b8;
        
        public static final int clear_history_marketsearch=0x7f0500bc;
        
        public static final int clear_history_missedcall=0x7f0500b3;
        
        public static final int clear_history_missedsms=0x7f0500ba;
        
        public static final int clear_history_outgoingcall=0x7f0500b5;
        
        public static final int clear_history_outgoingsms=0x7f0500b7;
        
        public static final int clear_history_quicksearch=0x7f0500be;
        
        public static final int clear_history_youtubesearch=0x7f0500bd;
        
        public static final int common_option_dialog_body=0x7f050004;
        
        public static final int common_option_dialog_bt_cancel=0x7f050006;
        
        public static final int common_option_dialog_bt_ok=0x7f050005;
        
        public static final int common_option_dialog_title=0x7f050003;
        
        public static final int common_option_feed_title=0x7f050002;
        
        public static final int common_option_menu_feed=0x7f050000;
        
        public static final int common_option_menu_portal=0x7f050001;
        
        public static final int common_review_bt_never_show_again=0x7f05000c;
        
        public static final int common_review_bt_review_later=0x7f05000b;
        
        public static final int common_review_bt_review_now=0x7f05000a;
        
        public static final int common_review_message1=0x7f050008;
        
        public static final int common_review_message2=0x7f050009;
        
        public static final int common_review_title=0x7f050007;
        
        public static final int filemanager_adapter_operation_error=0x7f05012e;
        
        public static final int filemanager_ascending=0x7f05012f;
        
        public static final int filemanager_attr_contain=0x7f050153;
        
        public static final int filemanager_attr_hidden=0x7f050158;
        
        public static final int filemanager_attr_modified=0x7f050155;
        
        public static final int filemanager_attr_name=0x7f050150;
        
        public static final int filemanager_attr_path=0x7f050152;
        
        public static final int filemanager_attr_read=0x7f050156;
        
        public static final int filemanager_attr_size=0x7f050154;
        
        public static final int filemanager_attr_type=0x7f050151;
        
        public static final int filemanager_attr_write=0x7f050157;
        
        public static final int filemanager_attrs=0x7f050128;
        
        public static final int filemanager_back_notfile_error=0x7f050130;
        
        public static final int filemanager_backmessage=0x7f050131;
        
        public static final int filemanager_cancel=0x7f050132;
        
        public static final int filemanager_clipboard=0x7f050161;
        
        public static final int filemanager_common_error=0x7f050133;
        
        public static final int filemanager_contain_info=0x7f05014f;
        
        public static final int filemanager_copy=0x7f050129;
        
        public static final int filemanager_current_path=0x7f050159;
        
        public static final int filemanager_cut=0x7f05012a;
        
        public static final int filemanager_defined_path=0x7f05015a;
        
        public static final int filemanager_delete=0x7f05012b;
        
        public static final int filemanager_delete_title=0x7f050134;
        
        public static final int filemanager_descending=0x7f050135;
        
        public static final int filemanager_emptyfile=0x7f050136;
        
        public static final int filemanager_file_unsearch=0x7f050137;
        
        public static final int filemanager_makedir=0x7f050138;
        
        public static final int filemanager_makefile=0x7f050139;
        
        public static final int filemanager_markfilemissing=0x7f05013a;
        
        public static final int filemanager_menu=0x7f05015f;
        
        public static final int filemanager_multiplechoice=0x7f05013b;
        
        public static final int filemanager_name_empty=0x7f05014e;
        
        public static final int filemanager_newfile=0x7f05013c;
        
        public static final int filemanager_no=0x7f05013d;
        
        public static final int filemanager_ok=0x7f05013e;
        
        public static final int filemanager_operation_error=0x7f05013f;
        
        public static final int filemanager_paste=0x7f050140;
        
        public static final int filemanager_please_waitting=0x7f050141;
        
        public static final int filemanager_rename=0x7f05012c;
        
        public static final int filemanager_samemessage=0x7f050142;
        
        public static final int filemanager_sametitle=0x7f050143;
        
        public static final int filemanager_sd_unmounted=0x7f050144;
        
        public static final int filemanager_search=0x7f050145;
        
        public static final int filemanager_search_folder=0x7f05015b;
        
        public static final int filemanager_search_sdcard=0x7f05015c;
        
        public static final int filemanager_searchtitle=0x7f050146;
        
        public static final int filemanager_select_all=0x7f050162;
        
        public static final int filemanager_sort=0x7f05015e;
        
        public static final int filemanager_sort_title=0x7f050147;
        
        public static final int filemanager_storage=0x7f050160;
        
        public static final int filemanager_style=0x7f05015d;
        
        public static final int filemanager_unzip=0x7f050148;
        
        public static final int filemanager_without_content=0x7f050149;
        
        public static final int filemanager_without_size=0x7f05014a;
        
        public static final int filemanager_yes=0x7f05014b;
        
        public static final int filemanager_zip=0x7f05012d;
        
        public static final int filemanager_zipsamemessage=0x7f05014c;
        
        public static final int flurryCode=0x7f050100;
        
        public static final int main_list_brightness_settings=0x7f050042;
        
        public static final int main_list_clear_history=0x7f05003f;
        
        public static final int main_list_manage_battery=0x7f05003c;
        
        public static final int main_list_manage_system=0x7f05003d;
        
        public static final int main_list_move_to=0x7f050040;
        
        public static final int main_list_option=0x7f050105;
        
        public static final int main_list_remove_app=0x7f05003e;
        
        public static final int main_list_sound_volume=0x7f050041;
        
        public static final int main_list_sub_brightness_settings=0x7f05004a;
        
        public static final int main_list_sub_clear_history=0x7f050047;
        
        public static final int main_list_sub_file_manager=0x7f05014d;
        
        public static final int main_list_sub_main=0x7f050043;
        
        public static final int main_list_sub_manage_battery=0x7f050044;
        
        public static final int main_list_sub_manage_system=0x7f050045;
        
        public static final int main_list_sub_move_to=0x7f050048;
        
        public static final int main_list_sub_optison=0x7f050106;
        
        public static final int main_list_sub_remove_app=0x7f050046;
        
        public static final int main_list_sub_sound_volume=0x7f050049;
        
        public static final int manage_battery_btn_eco_mode_off=0x7f05004c;
        
        public static final int manage_battery_btn_eco_mode_on=0x7f05004b;
        
        public static final int manage_battery_btn_settings=0x7f05004d;
        
        public static final int manage_battery_btn_usage=0x7f05004e;
        
        public static final int manage_battery_charge=0x7f05004f;
        
        public static final int manage_battery_charge_state=0x7f050051;
        
        public static final int manage_battery_dialog_autoupdate=0x7f05006f;
        
        public static final int manage_battery_dialog_bglight=0x7f050070;
        
        public static final int manage_battery_dialog_bluetooth=0x7f05006b;
        
        public static final int manage_battery_dialog_gps=0x7f05006c;
        
        public static final int manage_battery_dialog_sound=0x7f05006d;
        
        public static final int manage_battery_dialog_vib=0x7f05006e;
        
        public static final int manage_battery_dialog_wifi=0x7f05006a;
        
        public static final int manage_battery_hour=0x7f050055;
        
        public static final int manage_battery_minute=0x7f050056;
        
        public static final int manage_battery_operating_time=0x7f050054;
        
        public static final int manage_battery_setting_alreadyoff=0x7f050068;
        
        public static final int manage_battery_setting_alreadyon=0x7f050067;
        
        public static final int manage_battery_setting_automatic=0x7f050066;
        
        public static final int manage_battery_setting_autoupdate=0x7f05005d;
        
        public static final int manage_battery_setting_bglight=0x7f05005a;
        
        public static final int manage_battery_setting_bluetooth=0x7f050059;
        
        public static final int manage_battery_setting_cancel=0x7f050063;
        
        public static final int manage_battery_setting_lightnow=0x7f05005e;
        
        public static final int manage_battery_setting_load=0x7f050064;
        
        public static final int manage_battery_setting_off=0x7f050060;
        
        public static final int manage_battery_setting_on=0x7f05005f;
        
        public static final int manage_battery_setting_save=0x7f050062;
        
        public static final int manage_battery_setting_title=0x7f050057;
        
        public static final int manage_battery_setting_unsupport=0x7f050065;
        
        public static final int manage_battery_setting_vibration=0x7f05005c;
        
        public static final int manage_battery_setting_voicemodel=0x7f050069;
        
        public static final int manage_battery_setting_volume=0x7f05005b;
        
        public static final int manage_battery_setting_volume_off=0x7f050061;
        
        public static final int manage_battery_setting_wifi=0x7f050058;
        
        public static final int manage_battery_state=0x7f050050;
        
        public static final int manage_battery_temperature=0x7f050053;
        
        public static final int manage_battery_valtage=0x7f050052;
        
        public static final int manage_system_addprotect=0x7f050080;
        
        public static final int manage_system_autoclean=0x7f050097;
        
        public static final int manage_system_autocleannotification=0x7f0500a3;
        
        public static final int manage_system_avail=0x7f05007a;
        
        public static final int manage_system_cache_size=0x7f050090;
        
        public static final int manage_system_cachecleandata=0x7f0500a9;
        
        public static final int manage_system_cachemanager=0x7f050076;
        
        public static final int manage_system_cleanallcache=0x7f05007b;
        
        public static final int manage_system_cleanfrequency=0x7f05009a;
        
        public static final int manage_system_cleaning=0x7f050092;
        
        public static final int manage_system_cleantime=0x7f0500a1;
        
        public static final int manage_system_cleardata=0x7f0500aa;
        
        public static final int manage_system_clearend=0x7f050096;
        
        public static final int manage_system_close=0x7f050099;
        
        public static final int manage_system_console=0x7f0500a7;
        
        public static final int manage_system_consoleprotect=0x7f050081;
        
        public static final int manage_system_datacleaned=0x7f0500a8;
        
        public static final int manage_system_definefrequency=0x7f0500a0;
        
        public static final int manage_system_happy_model=0x7f050086;
        
        public static final int manage_system_happy_model_summery=0x7f050087;
        
        public static final int manage_system_hasused=0x7f050078;
        
        public static final int manage_system_leavememory=0x7f05007c;
        
        public static final int manage_system_lookdetails=0x7f05007e;
        
        public static final int manage_system_lookdetails_tip=0x7f05007f;
        
        public static final int manage_system_low_memory=0x7f05008a;
        
        public static final int manage_system_model_title=0x7f050083;
        
        public static final int manage_system_normal_model=0x7f050084;
        
        public static final int manage_system_normal_model_summery=0x7f050085;
        
        public static final int manage_system_one_key=0x7f05008f;
        
        public static final int manage_system_oneday=0x7f05009c;
        
        public static final int manage_system_onekey=0x7f05007d;
        
        public static final int manage_system_oneweek=0x7f05009f;
        
        public static final int manage_system_open=0x7f050098;
        
        public static final int manage_system_optimiz_button=0x7f050072;
        
        public static final int manage_system_optimizenotify=0x7f050077;
        
        public static final int manage_system_phoneinfo=0x7f050074;
        
        public static final int manage_system_process_memory_info=0x7f050088;
        
        public static final int manage_system_processmanager=0x7f050075;
        
        public static final int manage_system_remind=0x7f0500a4;
        
        public static final int manage_system_scanning=0x7f050091;
        
        public static final int manage_system_set=0x7f050071;
        
        public static final int manage_system_show_system_process=0x7f05008d;
        
        public static final int manage_system_show_system_process_summary=0x7f05008e;
        
        public static final int manage_system_stopprocess=0x7f050082;
        
        public static final int manage_system_sum_kill=0x7f050089;
        
        public static final int manage_system_sure=0x7f0500a6;
        
        public static final int manage_system_suretoclean=0x7f0500a5;
        
        public static final int manage_system_systemoptimize=0x7f050073;
        
        public static final int manage_system_threedays=0x7f05009e;
        
        public static final int manage_system_total=0x7f050079;
        
        public static final int manage_system_totalclean=0x7f0500a2;
        
        public static final int manage_system_totalclearcache=0x7f050095;
        
        public static final int manage_system_tv_havecache=0x7f050093;
        
        public static final int manage_system_tv_nocache=0x7f050094;
        
        public static final int manage_system_twelvehours=0x7f05009b;
        
        public static final int manage_system_twodays=0x7f05009d;
        
        public static final int manage_system_unshow_system_process=0x7f05008b;
        
        public static final int manage_system_unshow_system_process_summary=0x7f05008c;
        
        public static final int memory_size_available=0x7f0500ac;
        
        public static final int memory_size_total=0x7f0500ab;
        
        public static final int menu_detail=0x7f0500f5;
        
        public static final int menu_feed=0x7f0500f3;
        
        public static final int menu_feed_add=0x7f0500ff;
        
        public static final int menu_feed_message=0x7f0500fb;
        
        public static final int menu_feed_negative=0x7f0500fd;
        
        public static final int menu_feed_positive=0x7f0500fc;
        
        public static final int menu_feed_title=0x7f0500fa;
        
        public static final int menu_portal=0x7f0500f2;
        
        public static final int menu_protal_url=0x7f0500fe;
        
        public static final int menu_quit=0x7f0500f4;
        
        public static final int menu_reload=0x7f0500f9;
        
        public static final int menu_select_multi_move=0x7f0500f8;
        
        public static final int menu_sort_app_name=0x7f0500f6;
        
        public static final int menu_sort_app_size=0x7f0500f7;
        
        public static final int menu_tapjoy=0x7f050115;
        
        public static final int option_point_help_msg=0x7f050124;
        
        public static final int option_point_help_title=0x7f050123;
        
        public static final int option_purchase_help_msg=0x7f050122;
        
        public static final int option_purchase_help_title=0x7f050121;
        
        public static final int remove_app_action=0x7f0500ad;
        
        public static final int remove_app_install_count=0x7f0500b0;
        
        public static final int remove_app_size_device=0x7f0500ae;
        
        public static final int remove_app_size_sd_card=0x7f0500af;
        
        public static final int sound_volume_name_alarm=0x7f0500de;
        
        public static final int sound_volume_name_call=0x7f0500dd;
        
        public static final int sound_volume_name_media=0x7f0500dc;
        
        public static final int sound_volume_name_noti=0x7f0500db;
        
        public static final int sound_volume_name_ringer=0x7f0500da;
        
        public static final int sound_volume_name_system=0x7f0500df;
        
        public static final int tap_joy_add_point=0x7f05010a;
        
        public static final int tap_joy_complete=0x7f050111;
        
        public static final int tap_joy_connect_error=0x7f050114;
        
        public static final int tap_joy_connect_server=0x7f050107;
        
        public static final int tap_joy_point=0x7f050109;
        
        public static final int tap_joy_point_100=0x7f05010b;
        
        public static final int tap_joy_point_50=0x7f05010c;
        
        public static final int tap_joy_points_err=0x7f05010f;
        
        public static final int tap_joy_possession_point=0x7f050108;
        
        public static final int tap_joy_purchased=0x7f050112;
        
        public static final int tap_joy_purchased_message=0x7f050113;
        
        public static final int tap_joy_removead_message=0x7f05010e;
        
        public static final int tap_joy_removead_title=0x7f05010d;
        
        public static final int tap_joy_server_connecting=0x7f050110;
        
        public static final int tap_joy_widget_icon_handwritten_message=0x7f050117;
        
        public static final int tap_joy_widget_icon_handwritten_title=0x7f050116;
        
        public static final int tap_joy_widget_icon_keyboard_message=0x7f050119;
        
        public static final int tap_joy_widget_icon_keyboard_title=0x7f050118;
        
        public static final int widget_color_dialog_alpha=0x7f050104;
        
        public static final int widget_color_dialog_blue=0x7f050103;
        
        public static final int widget_color_dialog_green=0x7f050102;
        
        public static final int widget_color_dialog_red=0x7f050101;
        
        public static final int widget_color_dialog_title=0x7f0500f1;
        
        public static final int widget_select_line_dialog_circle=0x7f0500ee;
        
        public static final int widget_select_line_dialog_normal=0x7f0500ed;
        
        public static final int widget_select_line_dialog_square=0x7f0500ef;
        
        public static final int widget_select_line_dialog_title=0x7f0500ec;
        
        public static final int widget_select_line_dialog_triangle=0x7f0500f0;
        
        public static final int widget_settings_airplane_mode=0x7f05001c;
        
        public static final int widget_settings_airplane_mode_sub=0x7f05001d;
        
        public static final int widget_settings_background_color=0x7f050030;
        
        public static final int widget_settings_background_color_sub=0x7f050031;
        
        public static final int widget_settings_battery=0x7f050020;
        
        public static final int widget_settings_battery_sub=0x7f050021;
        
        public static final int widget_settings_bluetooth=0x7f05001a;
        
        public static final int widget_settings_bluetooth_sub=0x7f05001b;
        
        public static final int widget_settings_border=0x7f05002a;
        
        public static final int widget_settings_border_sub=0x7f05002b;
        
        public static final int widget_settings_brightness=0x7f050022;
        
        public static final int widget_settings_brightness_sub=0x7f050023;
        
        public static final int widget_settings_btn_type=0x7f05002c;
        
        public static final int widget_settings_btn_type_circle=0x7f050033;
        
        public static final int widget_settings_btn_type_line=0x7f050036;
        
        public static final int widget_settings_btn_type_square=0x7f050034;
        
        public static final int widget_settings_btn_type_sub=0x7f05002d;
        
        public static final int widget_settings_btn_type_title=0x7f050032;
        
        public static final int widget_settings_btn_type_triangle=0x7f050035;
        
        public static final int widget_settings_customize=0x7f050013;
        
        public static final int widget_settings_err=0x7f050037;
        
        public static final int widget_settings_gps=0x7f050018;
        
        public static final int widget_settings_gps_sub=0x7f050019;
        
        public static final int widget_settings_icon_color=0x7f05002e;
        
        public static final int widget_settings_icon_color_sub=0x7f05002f;
        
        public static final int widget_settings_icon_type=0x7f05011a;
        
        public static final int widget_settings_icon_type_default=0x7f05011e;
        
        public static final int widget_settings_icon_type_error=0x7f05011c;
        
        public static final int widget_settings_icon_type_handwritten=0x7f05011f;
        
        public static final int widget_settings_icon_type_keyboard=0x7f050120;
        
        public static final int widget_settings_icon_type_sub=0x7f05011b;
        
        public static final int widget_settings_icon_type_title=0x7f05011d;
        
        public static final int widget_settings_screen_rotation=0x7f05001e;
        
        public static final int widget_settings_screen_rotation_sub=0x7f05001f;
        
        public static final int widget_settings_shortcut=0x7f050014;
        
        public static final int widget_settings_shortcut_sub=0x7f050015;
        
        public static final int widget_settings_sound=0x7f050024;
        
        public static final int widget_settings_sound_sub=0x7f050025;
        
        public static final int widget_settings_system_optimize=0x7f050028;
        
        public static final int widget_settings_system_optimize_sub=0x7f050029;
        
        public static final int widget_settings_title=0x7f050010;
        
        public static final int widget_settings_volume=0x7f050026;
        
        public static final int widget_settings_volume_sub=0x7f050027;
        
        public static final int widget_settings_widget=0x7f050011;
        
        public static final int widget_settings_widget_2=0x7f050012;
        
        public static final int widget_settings_wifi=0x7f050016;
        
        public static final int widget_settings_wifi_sub=0x7f050017;
    }
    public static final class style {
        
        public static final int Theme_SelectMultiMenu=0x7f080000;
    }
    public static final class xml {
        
        public static final int manage_battery_setting=0x7f040000;
        
        public static final int manage_system_preference_setting=0x7f040001;
        
        public static final int widget_1x1=0x7f040002;
        
        public static final int widget_4x1=0x7f040003;
    }
}
