package com.midavel.spankbooty;

public final class R {
    public static final class array {
        public static final int entries_screams_preference=0x7f080000;
        public static final int entryvalues_screams_preference=0x7f080001;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010001;
        public static final int isGoneWithoutAd=0x7f010005;
        public static final int keywords=0x7f010003;
        public static final int refreshInterval=0x7f010004;
        public static final int testing=0x7f010000;
        public static final int textColor=0x7f010002;
    }
    public static final class drawable {
        public static final int background_0=0x7f020000;
        public static final int background_1=0x7f020001;
        public static final int background_10=0x7f020002;
        public static final int background_11=0x7f020003;
        public static final int background_2=0x7f020004;
        public static final int background_3=0x7f020005;
        public static final int background_4=0x7f020006;
        public static final int background_5=0x7f020007;
        public static final int background_6=0x7f020008;
        public static final int background_7=0x7f020009;
        public static final int background_8=0x7f02000a;
        public static final int background_9=0x7f02000b;
        public static final int bg_more_dialog=0x7f02000c;
        public static final int body_0=0x7f02000d;
        public static final int body_1=0x7f02000e;
        public static final int body_2=0x7f02000f;
        public static final int body_3=0x7f020010;
        public static final int btn_highscore=0x7f020011;
        public static final int btn_menu=0x7f020012;
        public static final int btn_more_angryballs=0x7f020013;
        public static final int btn_more_jailbreak=0x7f020014;
        public static final int btn_more_kissstealer=0x7f020015;
        public static final int btn_more_ms30=0x7f020016;
        public static final int btn_more_shootapple=0x7f020017;
        public static final int btn_more_shootapple_boy=0x7f020018;
        public static final int btn_more_shootapple_girl=0x7f020019;
        public static final int btn_more_shootapple_old=0x7f02001a;
        public static final int btn_more_spankbooty=0x7f02001b;
        public static final int btn_options=0x7f02001c;
        public static final int btn_refresh1=0x7f02001d;
        public static final int btn_refresh2=0x7f02001e;
        public static final int btn_sound_off=0x7f02001f;
        public static final int btn_sound_on=0x7f020020;
        public static final int btn_toggle=0x7f020021;
        public static final int dashboard=0x7f020022;
        public static final int default_app=0x7f020023;
        public static final int hand_0=0x7f020024;
        public static final int hand_1=0x7f020025;
        public static final int hand_2=0x7f020026;
        public static final int highscore_background=0x7f020027;
        public static final int icon=0x7f020028;
        public static final int icon_running=0x7f020029;
        public static final int more_down=0x7f02002a;
        public static final int pin=0x7f02002b;
        public static final int recommend_background=0x7f02002c;
        public static final int recommend_background1=0x7f02002d;
        public static final int recommend_close=0x7f02002e;
        public static final int recommend_close1=0x7f02002f;
        public static final int recommend_download=0x7f020030;
    }
    public static final class id {
        public static final int ad=0x7f090018;
        public static final int ad_admob=0x7f090012;
        public static final int ad_layout=0x7f090027;
        public static final int ad_layout2=0x7f090011;
        public static final int ad_layout3=0x7f090013;
        public static final int ad_mobclix=0x7f090014;
        public static final int desc_first=0x7f090004;
        public static final int desc_more_item=0x7f090008;
        public static final int desc_recommend=0x7f09000d;
        public static final int first_layout=0x7f090000;
        public static final int game_desc=0x7f090025;
        public static final int game_icon=0x7f090024;
        public static final int gameview=0x7f090010;
        public static final int grid_buttons=0x7f090015;
        public static final int highscore_ad_layout=0x7f090017;
        public static final int highscore_buttons=0x7f090019;
        public static final int highscore_input=0x7f09001f;
        public static final int highscore_loading=0x7f090022;
        public static final int highscore_main=0x7f09001d;
        public static final int highscore_next=0x7f09001c;
        public static final int highscore_player_name=0x7f090020;
        public static final int highscore_previous=0x7f09001b;
        public static final int highscore_ranklist=0x7f090023;
        public static final int highscore_score=0x7f09001e;
        public static final int highscore_submit=0x7f090021;
        public static final int highscore_title=0x7f090016;
        public static final int highscore_top=0x7f09001a;
        public static final int hot_game=0x7f090009;
        public static final int img_first=0x7f090001;
        public static final int img_more_down=0x7f090002;
        public static final int img_more_item=0x7f090006;
        public static final int img_recommend=0x7f09000b;
        public static final int list_more=0x7f090005;
        public static final int recommend_cancel_button=0x7f09000f;
        public static final int recommend_download_button=0x7f09000e;
        public static final int recommend_layout1=0x7f09000a;
        public static final int title_first=0x7f090003;
        public static final int title_more_item=0x7f090007;
        public static final int title_recommend=0x7f09000c;
        public static final int tv_title=0x7f090026;
    }
    public static final class layout {
        public static final int dialog_more=0x7f030000;
        public static final int dialog_more_item=0x7f030001;
        public static final int dialog_recommend=0x7f030002;
        public static final int game=0x7f030003;
        public static final int highscore=0x7f030004;
        public static final int more_item=0x7f030005;
        public static final int more_items=0x7f030006;
    }
    public static final class raw {
        public static final int cry=0x7f050000;
        public static final int gasp=0x7f050001;
        public static final int pa1=0x7f050002;
        public static final int pa2=0x7f050003;
        public static final int sound_1=0x7f050004;
        public static final int sound_2=0x7f050005;
        public static final int sound_3=0x7f050006;
        public static final int sound_4=0x7f050007;
        public static final int sound_5=0x7f050008;
        public static final int sound_6=0x7f050009;
        public static final int sound_7=0x7f05000a;
        public static final int sound_8=0x7f05000b;
        public static final int sound_9=0x7f05000c;
        public static final int thank_you=0x7f05000d;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int cancel=0x7f060014;
        public static final int clear_face=0x7f06001a;
        public static final int collect_log=0x7f06000e;
        public static final int congratulations=0x7f060016;
        public static final int desc_game_angryballs=0x7f06000b;
        public static final int desc_game_jailbreak=0x7f060007;
        public static final int desc_game_kissstealer=0x7f060006;
        public static final int desc_game_ms30=0x7f06000c;
        public static final int desc_game_shootapple=0x7f060009;
        public static final int desc_game_shootapple_girl=0x7f06000a;
        public static final int desc_game_spankbooty=0x7f060008;
        public static final int device_info_fmt=0x7f060010;
        public static final int failed_to_get_log=0x7f06000f;
        public static final int feedback=0x7f060001;
        public static final int feedback_header=0x7f060011;
        public static final int feedback_subject=0x7f06000d;
        public static final int game_preferences=0x7f06001c;
        public static final int hand=0x7f060018;
        public static final int help=0x7f060003;
        public static final int help_msg=0x7f060026;
        public static final int help_msg_bak=0x7f060027;
        public static final int key_ahighscore=0x7f060028;
        public static final int more=0x7f060004;
        public static final int more_title=0x7f060005;
        public static final int never_show=0x7f060013;
        public static final int ok=0x7f060012;
        public static final int result=0x7f06001b;
        public static final int save=0x7f060002;
        public static final int save_message_failed=0x7f060025;
        public static final int save_message_ok=0x7f060024;
        public static final int screams_preferences=0x7f06001d;
        public static final int select_face=0x7f060019;
        public static final int select_level=0x7f060017;
        public static final int submit=0x7f060015;
        public static final int summary_scream_fast=0x7f060023;
        public static final int summary_scream_normal=0x7f060021;
        public static final int summary_scream_slow=0x7f06001f;
        public static final int title_scream_fast=0x7f060022;
        public static final int title_scream_normal=0x7f060020;
        public static final int title_scream_slow=0x7f06001e;
    }
    public static final class style {
        public static final int popupStyle=0x7f070000;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView=new int[]{
            0x7f010000, 
            0x7f010001,
            0x7f010002, 
            0x7f010003, 
            0x7f010004, 
            0x7f010005
        };
        public static final int com_admob_android_ads_AdView_backgroundColor=1;
        public static final int com_admob_android_ads_AdView_isGoneWithoutAd=5;
        public static final int com_admob_android_ads_AdView_keywords=3;
        public static final int com_admob_android_ads_AdView_refreshInterval=4;
        public static final int com_admob_android_ads_AdView_testing=0;
        public static final int com_admob_android_ads_AdView_textColor=2;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
