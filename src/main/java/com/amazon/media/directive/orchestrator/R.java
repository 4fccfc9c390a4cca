package com.amazon.media.directive.orchestrator;

public final class R {
    private R() {}

    public static final class id {
        public static final int apimageview=2131361885;
        public static final int apparentlayout=2131361886;
        public static final int approgressbar=2131361887;
        public static final int apspinner_progressbar=2131361888;
        public static final int apwebview=2131361889;
        public static final int authchallengehandleactivitywebview=2131361892;
        public static final int enrollwebview=2131361996;
        public static final int signupandenrollwebview=2131362504;
        private id() {}
    }
    public static final class integer {
        public static final int config_maskLocaleOrientationKeyboardKeyboardHiddenLayoutDirectionScreenSize=2131427333;
        private integer() {}
    }
    public static final class layout {
        public static final int apwebviewlayout=2131558428;
        public static final int authchallengehandleactivitylayout=2131558429;
        public static final int enrollwebviewlayout=2131558453;
        public static final int signupandenrollwebviewlayout=2131558905;
        private layout() {}
    }
    public static final class anim {
        public static final int delay_fade_anim=2130771999;
        private anim() {}
    }
    public static final class string {
        public static final int device_family=2131755107;
        private string() {}
    }
}
