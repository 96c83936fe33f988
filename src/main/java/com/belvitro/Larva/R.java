package com.belvitro.Larva;

public final class R {
    public static final class drawable {
        public static final int checkbox=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int pop_webview_bg_close=0x7f020002;
        public static final int pop_webview_btn_close=0x7f020003;
        public static final int pop_webview_btn_today_none=0x7f020004;
        public static final int pop_webview_btn_today_sel=0x7f020005;
    }
    public static final class id {
        public static final int btn_ok=0x7f050006;
        public static final int cb_today=0x7f050005;
        public static final int progressBar1=0x7f050003;
        public static final int relative=0x7f050000;
        public static final int rl_today=0x7f050004;
        public static final int textView1=0x7f050007;
        public static final int videoPlayer=0x7f050001;
        public static final int view1=0x7f050008;
        public static final int web_view=0x7f050002;
    }
    public static final class layout {
        public static final int activity_cocos2dx_video=0x7f030000;
        public static final int layout_webview=0x7f030001;
        public static final int webview_btn=0x7f030002;
    }
    public static final class string {
        public static final int com_kakao_alert_appKey=0x7f040001;
        public static final int com_kakao_alert_install_kakaotalk=0x7f040002;
        public static final int insert_message=0x7f040000;
        public static final int kakao_app_key=0x7f040003;
        public static final int kakao_scheme=0x7f040004;
        public static final int kakaolink_host=0x7f040005;
    }
}
