package com.raldevel.MyLarva;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f050000;
        public static final int ga_reportUncaughtExceptions=0x7f050001;
    }
    public static final class drawable {
        public static final int checkbox=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int pop_webview_bg_close=0x7f020002;
        public static final int pop_webview_btn_close=0x7f020003;
        public static final int pop_webview_btn_today_none=0x7f020004;
        public static final int pop_webview_btn_today_sel=0x7f020005;
    }
    public static final class id {
        public static final int btn_ok=0x7f060006;
        public static final int cb_today=0x7f060005;
        public static final int progressBar1=0x7f060003;
        public static final int relative=0x7f060000;
        public static final int rl_today=0x7f060004;
        public static final int textView1=0x7f060007;
        public static final int videoPlayer=0x7f060001;
        public static final int view1=0x7f060008;
        public static final int web_view=0x7f060002;
    }
    public static final class layout {
        public static final int activity_cocos2dx_video=0x7f030000;
        public static final int layout_webview=0x7f030001;
        public static final int webview_btn=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f040007;
        public static final int com_kakao_alert_appKey=0x7f040001;
        public static final int com_kakao_alert_install_kakaotalk=0x7f040002;
        public static final int ga_trackingId=0x7f040006;
        public static final int insert_message=0x7f040000;
        public static final int kakao_app_key=0x7f040003;
        public static final int kakao_scheme=0x7f040004;
        public static final int kakaolink_host=0x7f040005;
        public static final int push_message1=0x7f040008;
        public static final int push_message2=0x7f040009;
        public static final int push_message3=0x7f04000a;
        public static final int push_message4=0x7f04000b;
        public static final int push_message5=0x7f04000c;
        public static final int push_message6=0x7f04000d;
        public static final int push_message7=0x7f04000e;
    }
}
