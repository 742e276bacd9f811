package com.raldanex.plugin;

public final class R {
    public static final class bool {
        public static final int is_tablet=0x7f0a0000;
    }
}
