/*
 * Each key string is the name under which KvStore saves a value, so renaming one leaves values
 * already saved under the old name unread.
 */
package kv

/**
 * Keys of values kept in KvStore; `key` is the stored name.
 */
enum class KvKey(val key: String) {
    /**
     * Ad-network app ids, one key per network.
     */
    KEY_ADS_APP_ID_GDT("key_ads_app_id_gdt"),
    KEY_ADS_APP_ID_CSJ("key_ads_app_id_csj"),
    KEY_ADS_APP_ID_KS("key_ads_app_id_ks"),
    KEY_ADS_APP_ID_BD("key_ads_app_id_bd"),
    KEY_ADS_APP_ID_HL("key_ads_app_id_hl"),
    KEY_ADS_APP_ID_FL("key_ads_app_id_fl"),
    KEY_ADS_APP_ID_KY("key_ads_app_id_ky"),
    KEY_AD_MIS_TOUCH_COUNT("key_ad_mis_touch_count"),
}
