package com.samsung.android.stella.sdk;

public final class R {
    private R() {}
    
    public static final class style {
        public static final int Theme_StellaSdk_Transparent = 2132018481;
        private style() {}
    }
    
    public static final class string {
        public static final int stella_sdk_maintenance_confirm = 2131953296;
        public static final int stella_sdk_maintenance_default_message = 2131953297;
        public static final int stella_sdk_maintenance_title = 2131953298;
        private string() {}
    }
}
