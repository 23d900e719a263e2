/*
 * Lists web-content categories, each pairing a string resource for its label with an integer
 * index. The enum name also forms its preference key in BlockedCategoriesStore. The CategoryGroups
 * companion returns new ArrayLists: either every constant in declaration order, or one of five
 * fixed groups. The five groups together cover each constant exactly once. Declaration order
 * therefore sets the order that filterEnabledCategories returns.
 */
package app.selmelix.blocked;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;

import kotlin.collections.ArraysKt;

/**
 * Constants are declared in five contiguous blocks: other web content (39), security (9),
 * inappropriate content (13), social and gaming (5), and streaming and file sharing (5). Each
 * block matches one group method below, so a new constant must also be added to the right group.
 */
public enum BlockedCategory {
    COMPUTERS_INTERNET(R.string.block_categories_computers_or_internet, 1),
    EDUCATION(R.string.block_categories_education, 3),
    ENTERTAINMENT(R.string.block_categories_entertainment, 5),
    FINANCIAL_SERVICES(R.string.block_categories_financial_services, 7),
    GOVERNMENT_OR_MILITARY(R.string.block_categories_government_or_military, 11),
    GREETING_CARDS(R.string.block_categories_greeting_cards, 12),
    HEALTH(R.string.block_categories_health, 15),
    POLITICAL_OR_LEGAL(R.string.block_categories_political_or_legal, 32),
    JOB_SEARCH_OR_CAREERS(R.string.block_categories_job_search_or_careers, 21),
    NEWS_OR_MEDIA(R.string.block_categories_news_or_media, 24),
    NEWSGROUPS_OR_FORUMS(R.string.block_categories_newsgroups_or_forums, 25),
    /**
     * UNCATEGORIZED has index 0 but is the twelfth constant, so an index is not the ordinal and a
     * position cannot be worked out from an index.
     */
    UNCATEGORIZED(R.string.block_categories_uncategorized, 0),
    REAL_ESTATE(R.string.block_categories_real_estate, 34),
    RECREATION(R.string.block_categories_recreation, 35),
    RELIGION(R.string.block_categories_religion, 37),
    RESTAURANTS_OR_DINING_OR_FOOD(R.string.block_categories_restaurants_or_dining_or_food, 39),
    SEX_EDUCATION(R.string.block_categories_sex_education, 41),
    SHOPPING(R.string.block_categories_shopping, 42),
    ALCOHOL_AND_TOBACCO(R.string.block_categories_alcohol_and_tobacco, 45),
    ART_OR_CULTURE(R.string.block_categories_art_or_culture, 47),
    BLOGS_OR_PERSONAL_PAGES(R.string.block_categories_blogs_or_personal_pages, 49),
    BUSINESS_OR_ECONOMY(R.string.block_categories_business_or_economy, 51),
    SOFTWARE_DOWNLOADS(R.string.block_categories_software_downloads, 53),
    SPORTS(R.string.block_categories_sports, 54),
    TRANSLATION(R.string.block_categories_translation, 58),
    TRAVEL(R.string.block_categories_travel, 59),
    VEHICLES(R.string.block_categories_vehicles, 60),
    FASHION(R.string.block_categories_fashion, 68),
    NON_PROFITS_AND_NGOS(R.string.block_categories_non_profits_and_ngos, 69),
    GENERAL(R.string.block_categories_general, 71),
    NATURE_OR_CONSERVATION(R.string.block_categories_nature_or_conservation, 72),
    URL_FILTERING(R.string.block_categories_url_filtering, 74),
    LIFESTYLE(R.string.block_categories_lifestyle, 75),
    LINGERIE_AND_SWIMSUIT_OR_SUGGESTIVE(R.string.block_categories_lingerie_and_swimsuit_or_suggestive, 76),
    /**
     * Index values are neither sorted nor contiguous: they mix small numbers with eight-digit
     * ones. Each value is distinct among the constants, so code that looks a category up by index
     * must search the values.
     */
    VERY_LOW_RISK(R.string.block_categories_very_low_risk, 51000001),
    LOW_RISK(R.string.block_categories_low_risk, 51000002),
    EMAIL(R.string.block_categories_email, 52000130),
    WEB_ADVERTISEMENTS(R.string.block_categories_web_advertisements, 50000032),
    SEARCH_ENGINES_PORTALS(R.string.block_categories_search_engines_or_portals, 52000132),
    PHISHING(R.string.block_categories_phishing, 31),
    SPYWARE(R.string.block_categories_spyware, 55),
    BOTNETS(R.string.block_categories_botnets, 65),
    SPAM(R.string.block_categories_spam, 66),
    INACTIVE_SITES(R.string.block_categories_inactive_sites, 67),
    SUSPICIOUS_CONTENT(R.string.block_categories_suspicious_content, 77),
    MEDIUM_RISK(R.string.block_categories_medium_risk, 51000003),
    HIGH_RISK(R.string.block_categories_high_risk, 51000004),
    CRITICAL_RISK(R.string.block_categories_critical_risk, 51000005),
    GAMBLING(R.string.block_categories_gambling, 9),
    HACKING(R.string.block_categories_hacking, 13),
    HATE_OR_RACISM(R.string.block_categories_hate_or_racism, 14),
    ILLEGAL_OR_QUESTIONABLE(R.string.block_categories_illegal_or_questionable, 17),
    ILLEGAL_DRUGS(R.string.block_categories_illegal_drugs, 18),
    NUDITY(R.string.block_categories_nudity, 26),
    PORNOGRAPHY(R.string.block_categories_pornography, 33),
    TASTELESS(R.string.block_categories_tasteless, 56),
    VIOLENCE(R.string.block_categories_violence, 61),
    WEAPONS(R.string.block_categories_weapons, 62),
    SEX(R.string.block_categories_sex, 70),
    CHILD_ABUSE(R.string.block_categories_child_abuse, 73),
    MARIJUANA(R.string.block_categories_marijuana, 78),
    PERSONALS_OR_DATING(R.string.block_categories_personals_or_dating, 30),
    INSTANT_MESSAGING(R.string.block_categories_instant_messaging, 52000047),
    GAMES(R.string.block_categories_games, 52000058),
    SOCIAL_NETWORKING(R.string.block_categories_social_networking, 52000069),
    INSTANT_CHAT(R.string.block_categories_instant_chat, 50000086),
    MEDIA_STREAMS(R.string.block_categories_media_streams, 23),
    FILE_STORAGE_AND_SHARING(R.string.block_categories_file_storage_and_sharing, 52000136),
    P2P_FILE_SHARING(R.string.block_categories_p2p_file_sharing, 52000046),
    MEDIA_SHARING(R.string.block_categories_media_sharing, 52000051),
    ANONYMIZER(R.string.block_categories_anonymizer, 52000038);
    /**
     * Stateless holder of the group builders, reached statically as BlockedCategory.Companion.
     */
    public static final CategoryGroups Companion = new CategoryGroups();
    /**
     * Set once in the constructor and exposed through getIndex. It is separate from the ordinal
     * and the name.
     */
    private final int index;
    private final int textRes;


    /**
     * The arguments come in the order textRes then index, the same order as each constant's
     * declaration.
     */
    BlockedCategory(int textRes, int index) {
        this.textRes = textRes;
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getTextRes() {
        return this.textRes;
    }

    /**
     * Static shortcut to the security group; each call builds a new list.
     */
    public static final ArrayList<BlockedCategory> getSecurity() {
        return Companion.getSecurityThreatCategories();
    }

    public static final class CategoryGroups {
        private CategoryGroups() {

        }

        /**
         * Copies values() into a new ArrayList, so the result follows declaration order and
         * callers can change it without affecting the enum.
         */
        public final ArrayList<BlockedCategory> getAllCategories() {
            return (ArrayList) ArraysKt.toCollection(BlockedCategory.values(), new ArrayList<>());
        }

        /**
         * The nine security constants, PHISHING through CRITICAL_RISK, in declaration order. A new
         * list is built on every call.
         */
        public final ArrayList<BlockedCategory> getSecurityThreatCategories() {
            return (ArrayList) ArraysKt.toCollection(new BlockedCategory[]{BlockedCategory.PHISHING, BlockedCategory.SPYWARE, BlockedCategory.BOTNETS, BlockedCategory.SPAM, BlockedCategory.INACTIVE_SITES, BlockedCategory.SUSPICIOUS_CONTENT, BlockedCategory.MEDIUM_RISK, BlockedCategory.HIGH_RISK, BlockedCategory.CRITICAL_RISK}, new ArrayList<>());
        }

        /**
         * The five constants from MEDIA_STREAMS to ANONYMIZER, which map to
         * ParentCategoryEnum.STREAMING_AND_FILE_SHARING.
         */
        public final ArrayList<BlockedCategory> getStreamingAndFileSharingCategories() {
            return (ArrayList) ArraysKt.toCollection(new BlockedCategory[]{BlockedCategory.MEDIA_STREAMS, BlockedCategory.FILE_STORAGE_AND_SHARING, BlockedCategory.P2P_FILE_SHARING, BlockedCategory.MEDIA_SHARING, BlockedCategory.ANONYMIZER}, new ArrayList<>());
        }

        /**
         * The five constants from PERSONALS_OR_DATING to INSTANT_CHAT, which map to
         * ParentCategoryEnum.SOCIAL_AND_GAMING.
         */
        public final ArrayList<BlockedCategory> getSocialAndGamingCategories() {
            return (ArrayList) ArraysKt.toCollection(new BlockedCategory[]{BlockedCategory.PERSONALS_OR_DATING, BlockedCategory.INSTANT_MESSAGING, BlockedCategory.GAMES, BlockedCategory.SOCIAL_NETWORKING, BlockedCategory.INSTANT_CHAT}, new ArrayList<>());
        }

        /**
         * The thirteen constants from GAMBLING to MARIJUANA, which map to
         * ParentCategoryEnum.INAPPROPRIATE_CONTENT.
         */
        public final ArrayList<BlockedCategory> getInappropriateContentCategories() {
            return (ArrayList) ArraysKt.toCollection(new BlockedCategory[]{BlockedCategory.GAMBLING, BlockedCategory.HACKING, BlockedCategory.HATE_OR_RACISM, BlockedCategory.ILLEGAL_OR_QUESTIONABLE, BlockedCategory.ILLEGAL_DRUGS, BlockedCategory.NUDITY, BlockedCategory.PORNOGRAPHY, BlockedCategory.TASTELESS, BlockedCategory.VIOLENCE, BlockedCategory.WEAPONS, BlockedCategory.SEX, BlockedCategory.CHILD_ABUSE, BlockedCategory.MARIJUANA}, new ArrayList<>());
        }

        /**
         * The 39 constants from COMPUTERS_INTERNET to SEARCH_ENGINES_PORTALS, covering every
         * constant that is in none of the other four groups.
         */
        public final ArrayList<BlockedCategory> getOtherWebContentCategories() {
            return (ArrayList) ArraysKt.toCollection(new BlockedCategory[]{BlockedCategory.COMPUTERS_INTERNET, BlockedCategory.EDUCATION, BlockedCategory.ENTERTAINMENT, BlockedCategory.FINANCIAL_SERVICES, BlockedCategory.GOVERNMENT_OR_MILITARY, BlockedCategory.GREETING_CARDS, BlockedCategory.HEALTH, BlockedCategory.POLITICAL_OR_LEGAL, BlockedCategory.JOB_SEARCH_OR_CAREERS, BlockedCategory.NEWS_OR_MEDIA, BlockedCategory.NEWSGROUPS_OR_FORUMS, BlockedCategory.UNCATEGORIZED, BlockedCategory.REAL_ESTATE, BlockedCategory.RECREATION, BlockedCategory.RELIGION, BlockedCategory.RESTAURANTS_OR_DINING_OR_FOOD, BlockedCategory.SEX_EDUCATION, BlockedCategory.SHOPPING, BlockedCategory.ALCOHOL_AND_TOBACCO, BlockedCategory.ART_OR_CULTURE, BlockedCategory.BLOGS_OR_PERSONAL_PAGES, BlockedCategory.BUSINESS_OR_ECONOMY, BlockedCategory.SOFTWARE_DOWNLOADS, BlockedCategory.SPORTS, BlockedCategory.TRANSLATION, BlockedCategory.TRAVEL, BlockedCategory.VEHICLES, BlockedCategory.FASHION, BlockedCategory.NON_PROFITS_AND_NGOS, BlockedCategory.GENERAL, BlockedCategory.NATURE_OR_CONSERVATION, BlockedCategory.URL_FILTERING, BlockedCategory.LIFESTYLE, BlockedCategory.LINGERIE_AND_SWIMSUIT_OR_SUGGESTIVE, BlockedCategory.VERY_LOW_RISK, BlockedCategory.LOW_RISK, BlockedCategory.EMAIL, BlockedCategory.WEB_ADVERTISEMENTS, BlockedCategory.SEARCH_ENGINES_PORTALS}, new ArrayList<>());
        }
    }
}
