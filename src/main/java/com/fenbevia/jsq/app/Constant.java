package com.fenbevia.jsq.app;

/**
 * App-wide constants.
 */
public final class Constant {

    /**
     * The DEBUG_MODEL meta-data value, read at start; 3 is the release mode.
     */
    public static int DEBUG_MODE_CODE = 3;

    /**
     * An empty value.
     */
    public static final String NONE = "";

    /**
     * Full numbers with their country code that the phone login accepts: mainland China, Hong
     * Kong, Macau and Taiwan.
     */
    public static final String[] NATIONAL_PHONE_PATTERN = {
            "^\\+?86\\s?1[3-9]\\d{9}$",
            "^\\+?852\\s?[5-9]\\d{7}$",
            "^\\+?853\\s?6\\d{7}$",
            "^\\+?886\\s?0?9\\d{8}$"
    };

    /**
     * Where a user came from when opening the membership guide page ("from" query value).
     */
    public static final class From {
        public static final String PLAN = "plan";
        public static final String COOK_BOOK = "cook_book";
        public static final String EXPERIENCE = "experience";
        public static final String REGISTER = "register";
        public static final String TROPHIC_ANALYSIS = "trophic_analysis";
        public static final String WEIGHT_LOSS_TIP = "weight_loss_tip";
    }
}
