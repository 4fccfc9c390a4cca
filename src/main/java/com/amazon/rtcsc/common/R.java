package com.amazon.rtcsc.common;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130969305;
        public static final int fontProviderAuthority = 2130969307;
        public static final int fontProviderCerts = 2130969308;
        public static final int fontProviderFetchStrategy = 2130969309;
        public static final int fontProviderFetchTimeout = 2130969310;
        public static final int fontProviderPackage = 2130969311;
        public static final int fontProviderQuery = 2130969312;
        public static final int fontStyle = 2130969314;
        public static final int fontWeight = 2130969316;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100258;
        public static final int notification_icon_bg_color = 2131100259;
        public static final int notification_material_background_media_default_color = 2131100260;
        public static final int primary_text_default_material_dark = 2131100267;
        public static final int ripple_material_light = 2131100274;
        public static final int secondary_text_default_material_dark = 2131100275;
        public static final int secondary_text_default_material_light = 2131100276;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165274;
        public static final int compat_button_inset_vertical_material = 2131165275;
        public static final int compat_button_padding_horizontal_material = 2131165276;
        public static final int compat_button_padding_vertical_material = 2131165277;
        public static final int compat_control_corner_material = 2131165278;
        public static final int notification_action_icon_size = 2131166275;
        public static final int notification_action_text_size = 2131166276;
        public static final int notification_big_circle_margin = 2131166277;
        public static final int notification_content_margin_start = 2131166278;
        public static final int notification_large_icon_height = 2131166279;
        public static final int notification_large_icon_width = 2131166280;
        public static final int notification_main_column_padding_top = 2131166281;
        public static final int notification_media_narrow_margin = 2131166282;
        public static final int notification_right_icon_size = 2131166283;
        public static final int notification_right_side_padding_top = 2131166284;
        public static final int notification_small_icon_background_padding = 2131166285;
        public static final int notification_small_icon_size_as_large = 2131166286;
        public static final int notification_subtext_size = 2131166287;
        public static final int notification_top_pad = 2131166288;
        public static final int notification_top_pad_large_text = 2131166289;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131233070;
        public static final int notification_bg = 2131233071;
        public static final int notification_bg_low = 2131233072;
        public static final int notification_bg_low_normal = 2131233073;
        public static final int notification_bg_low_pressed = 2131233074;
        public static final int notification_bg_normal = 2131233075;
        public static final int notification_bg_normal_pressed = 2131233076;
        public static final int notification_icon_background = 2131233077;
        public static final int notification_template_icon_bg = 2131233078;
        public static final int notification_template_icon_low_bg = 2131233079;
        public static final int notification_tile_bg = 2131233080;
        public static final int notify_panel_notification_icon_bg = 2131233081;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131361851;
        public static final int action_container = 2131361862;
        public static final int action_divider = 2131361864;
        public static final int action_image = 2131361865;
        public static final int action_text = 2131361871;
        public static final int actions = 2131361872;
        public static final int async = 2131361891;
        public static final int blocking = 2131361907;
        public static final int cancel_action = 2131361918;
        public static final int chronometer = 2131361937;
        public static final int end_padder = 2131361995;
        public static final int forever = 2131362272;
        public static final int icon = 2131362293;
        public static final int icon_group = 2131362295;
        public static final int info = 2131362302;
        public static final int italic = 2131362305;
        public static final int line1 = 2131362324;
        public static final int line3 = 2131362325;
        public static final int media_actions = 2131362338;
        public static final int normal = 2131362389;
        public static final int notification_background = 2131362391;
        public static final int notification_main_column = 2131362393;
        public static final int notification_main_column_container = 2131362394;
        public static final int right_icon = 2131362455;
        public static final int right_side = 2131362456;
        public static final int status_bar_latest_event_content = 2131362547;
        public static final int text = 2131362577;
        public static final int text2 = 2131362578;
        public static final int time = 2131362592;
        public static final int title = 2131362594;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131427332;
        public static final int status_bar_notification_info_maxnum = 2131427432;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131558854;
        public static final int notification_action_tombstone = 2131558855;
        public static final int notification_media_action = 2131558856;
        public static final int notification_media_cancel_action = 2131558857;
        public static final int notification_template_big_media = 2131558858;
        public static final int notification_template_big_media_custom = 2131558859;
        public static final int notification_template_big_media_narrow = 2131558860;
        public static final int notification_template_big_media_narrow_custom = 2131558861;
        public static final int notification_template_custom_big = 2131558862;
        public static final int notification_template_icon_group = 2131558863;
        public static final int notification_template_lines_media = 2131558864;
        public static final int notification_template_media = 2131558865;
        public static final int notification_template_media_custom = 2131558866;
        public static final int notification_template_part_chronometer = 2131558867;
        public static final int notification_template_part_time = 2131558868;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755041;
        public static final int status_bar_notification_info_overflow = 2131755452;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131821330;
        public static final int TextAppearance_Compat_Notification_Info = 2131821331;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131821332;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131821333;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131821334;
        public static final int TextAppearance_Compat_Notification_Media = 2131821335;
        public static final int TextAppearance_Compat_Notification_Time = 2131821336;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131821337;
        public static final int TextAppearance_Compat_Notification_Title = 2131821338;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131821339;
        public static final int Widget_Compat_NotificationActionContainer = 2131821909;
        public static final int Widget_Compat_NotificationActionText = 2131821910;

        private style() {
        }
    }

    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        public static final int[] FontFamily = {
                2130969307, 2130969308, 2130969309, 2130969310,
                2130969311, 2130969312, 2130969313
        };
        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 16844143,
                16844144, 2130969305, 2130969314, 2130969315,
                2130969316, 2130969991
        };

        private styleable() {
        }
    }
}
