/*
 * Holds named int constants, each static final and so a compile-time constant that Java copies
 * into every class reading it; a changed value here reaches those classes only after they are
 * recompiled. Names are listed in text order and the values rise in that same order.
 */
package app.security.resources;

/**
 * Final, so it cannot be extended; it declares no constructor, so the default public one exists,
 * but it carries no instance state.
 */
public final class ThreatStringIds {
   /**
    * blocked_blacklisted and corporate_block are separated from each other and from the next names
    * by gaps in value, while malicious_application and malicious_configuration_profile differ by
    * exactly one.
    */
   public static final int blocked_blacklisted = 2131951776;
   public static final int corporate_block = 2131951853;
   public static final int malicious_application = 2131952039;
   public static final int malicious_configuration_profile = 2131952040;
   /**
    * From here through onp_is_on the values run without gaps, one higher per line, starting at
    * 2131952234; for example onp_category_5, 28 lines further down, holds 2131952234 + 28 =
    * 2131952262.
    */
   public static final int onp_category_0 = 2131952234;
   public static final int onp_category_1 = 2131952235;
   /**
    * Suffixes follow text order rather than numeric order, so onp_category_11 comes before
    * onp_category_3 and holds the smaller value, 2131952236 against 2131952248.
    */
   public static final int onp_category_11 = 2131952236;
   public static final int onp_category_12 = 2131952237;
   public static final int onp_category_13 = 2131952238;
   public static final int onp_category_14 = 2131952239;
   public static final int onp_category_15 = 2131952240;
   public static final int onp_category_17 = 2131952241;
   public static final int onp_category_18 = 2131952242;
   public static final int onp_category_21 = 2131952243;
   public static final int onp_category_23 = 2131952244;
   public static final int onp_category_24 = 2131952245;
   public static final int onp_category_25 = 2131952246;
   public static final int onp_category_26 = 2131952247;
   public static final int onp_category_3 = 2131952248;
   public static final int onp_category_30 = 2131952249;
   public static final int onp_category_31 = 2131952250;
   public static final int onp_category_32 = 2131952251;
   public static final int onp_category_33 = 2131952252;
   public static final int onp_category_34 = 2131952253;
   public static final int onp_category_35 = 2131952254;
   public static final int onp_category_37 = 2131952255;
   public static final int onp_category_39 = 2131952256;
   public static final int onp_category_41 = 2131952257;
   public static final int onp_category_42 = 2131952258;
   public static final int onp_category_45 = 2131952259;
   public static final int onp_category_47 = 2131952260;
   public static final int onp_category_49 = 2131952261;
   public static final int onp_category_5 = 2131952262;
   /**
    * Long suffixes sort as text too: onp_category_50000032 comes after onp_category_5 and before
    * onp_category_51, and its value sits between theirs.
    */
   public static final int onp_category_50000032 = 2131952263;
   public static final int onp_category_50000086 = 2131952264;
   public static final int onp_category_51 = 2131952265;
   public static final int onp_category_51000001 = 2131952266;
   public static final int onp_category_51000002 = 2131952267;
   public static final int onp_category_51000003 = 2131952268;
   public static final int onp_category_51000004 = 2131952269;
   public static final int onp_category_51000005 = 2131952270;
   public static final int onp_category_52000038 = 2131952271;
   public static final int onp_category_52000046 = 2131952272;
   public static final int onp_category_52000047 = 2131952273;
   public static final int onp_category_52000051 = 2131952274;
   public static final int onp_category_52000058 = 2131952275;
   public static final int onp_category_52000069 = 2131952276;
   public static final int onp_category_52000130 = 2131952277;
   public static final int onp_category_52000132 = 2131952278;
   public static final int onp_category_52000136 = 2131952279;
   public static final int onp_category_53 = 2131952280;
   public static final int onp_category_54 = 2131952281;
   public static final int onp_category_55 = 2131952282;
   public static final int onp_category_56 = 2131952283;
   public static final int onp_category_58 = 2131952284;
   public static final int onp_category_59 = 2131952285;
   public static final int onp_category_60 = 2131952286;
   public static final int onp_category_60517663 = 2131952287;
   public static final int onp_category_61 = 2131952288;
   public static final int onp_category_62 = 2131952289;
   public static final int onp_category_65 = 2131952290;
   public static final int onp_category_66 = 2131952291;
   public static final int onp_category_67 = 2131952292;
   public static final int onp_category_68 = 2131952293;
   public static final int onp_category_69 = 2131952294;
   public static final int onp_category_7 = 2131952295;
   public static final int onp_category_70 = 2131952296;
   public static final int onp_category_71 = 2131952297;
   public static final int onp_category_72 = 2131952298;
   public static final int onp_category_73 = 2131952299;
   public static final int onp_category_74 = 2131952300;
   public static final int onp_category_75 = 2131952301;
   public static final int onp_category_76 = 2131952302;
   public static final int onp_category_77 = 2131952303;
   public static final int onp_category_9 = 2131952304;
   /**
    * onp_is_on continues the same run, exactly one above onp_category_9.
    */
   public static final int onp_is_on = 2131952305;
   /**
    * ssl_blocked_blacklisted holds a different value from blocked_blacklisted, so the two names
    * cannot stand in for each other.
    */
   public static final int ssl_blocked_blacklisted = 2131952420;
}
