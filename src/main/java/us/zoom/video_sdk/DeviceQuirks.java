/*
 * Answers device-identity questions by matching the Build manufacturer, device, model and brand
 * strings against fixed lists. The static block fills those lists once, and the private fields are
 * not changed afterwards. Most checks build a lowercase key and look it up in one map or set. The
 * key is the bare manufacturer, manufacturer plus DEVICE, or manufacturer plus MODEL. A few checks
 * add further conditions: an API-level gate, a gts3l exclusion, DeviceInfo.isSpecialHardware, or
 * the DTEN brand and model tests. Lists overlap, so one device can satisfy several checks.
 */
package us.zoom.video_sdk;

import android.os.Build;

import java.util.HashMap;
import java.util.HashSet;

/**
 * File Name: DeviceQuirks.java
 *
 * Central registry of device-specific lists used by the Android video SDK.
 * These helpers are lookup lists keyed by manufacturer, model or device
 * combinations.
 */
public class DeviceQuirks {
    /**
     * Bare lowercase manufacturer keys read by isGoogleOrOnePlusManufacturer; only true values are
     * stored, so a non-null lookup means a match.
     */
    private static HashMap<String, Boolean> trustedManufacturers = new HashMap<>();
    /**
     * Keys are "manufacturer device" (Build.DEVICE), lowercased; read by isSamsungFlaggedModel.
     */
    private static HashMap<String, Boolean> flaggedModels = new HashMap<>();
    /**
     * Keys are "manufacturer model" (Build.MODEL, not DEVICE), lowercased; read by
     * isRealWearDevice.
     */
    private static HashMap<String, Boolean> realWearModels = new HashMap<>();
    /**
     * Bare lowercase manufacturer keys read by isHuaweiManufacturer; it holds google, huawei and
     * oneplus, so that method is true for all three.
     */
    private static HashMap<String, Boolean> manufacturerWhitelist = new HashMap<>();
    /**
     * Keys are "manufacturer model", lowercased; read by isVivoOrOnePlusModel, and it also holds a
     * OnePlus entry.
     */
    private static HashMap<String, Boolean> vivoModels = new HashMap<>();
    /**
     * "manufacturer device" keys for isLegacyDevice, which first rules out any identifier found in
     * gts3lDevices.
     */
    private static HashSet<String> legacyDevices = new HashSet<>();
    /**
     * Identifiers excluded from the legacy list match in isLegacyDevice; the other conditions
     * there can still make it true.
     */
    private static HashSet<String> gts3lDevices = new HashSet<>();
    private static HashSet<String> a20sDevices = new HashSet<>();
    /**
     * Bare lowercase manufacturer names read by isOppoOrOnePlusManufacturer.
     */
    private static HashSet<String> oppoOnePlusManufacturers = new HashSet<>();
    /**
     * "manufacturer device" keys for isSamsungListedModel; despite the name it also holds a
     * non-Samsung entry.
     */
    private static HashSet<String> samsungDevices = new HashSet<>();
    /**
     * "manufacturer device" keys for isSamsungHighEndModel, covering Samsung and OnePlus device
     * names.
     */
    private static HashSet<String> highEndDevices = new HashSet<>();

    static {
        // Keys must be lowercase because every lookup lowercases its identifier first; mixed-case
        // literals below are passed through toLowerCase for that reason.
        trustedManufacturers.put("google", true);
        trustedManufacturers.put("oneplus", true);
        flaggedModels.put("samsung j6primelte".toLowerCase(), true);
        flaggedModels.put("samsung j4primelte".toLowerCase(), true);
        flaggedModels.put("samsung a10".toLowerCase(), true);
        // Stored as "realwear inc. t1100g", matching manufacturer "RealWear inc." plus model
        // "T1100G" after joining with one space and lowercasing.
        realWearModels.put("RealWear inc. T1100G".toLowerCase(), true);
        manufacturerWhitelist.put("google", true);
        manufacturerWhitelist.put("huawei", true);
        manufacturerWhitelist.put("oneplus", true);
        vivoModels.put("vivo vivo NEX A".toLowerCase(), true);
        // A OnePlus model key sits in the same map as the vivo one, so isVivoOrOnePlusModel
        // accepts either.
        vivoModels.put("OnePlus GM1910".toLowerCase(), true);
        gts3lDevices.add("samsung gts3lltechn");
        gts3lDevices.add("samsung gts3llte");
        gts3lDevices.add("samsung gts3lltekx");
        gts3lDevices.add("samsung gts3lwifichn");
        gts3lDevices.add("samsung gts3lltevzw");
        gts3lDevices.add("samsung gts3lwifi");
        gts3lDevices.add("samsung gts3llteusc");
        a20sDevices.add("samsung a20s");
        samsungDevices.add("samsung scv44");
        samsungDevices.add("samsung winner");
        samsungDevices.add("samsung scv47");
        samsungDevices.add("samsung bloomq");
        samsungDevices.add("samsung scg04");
        samsungDevices.add("samsung bloomxq");
        samsungDevices.add("samsung f2q");
        samsungDevices.add("samsung sc-55b");
        samsungDevices.add("samsung scg11");
        samsungDevices.add("samsung q2q");
        samsungDevices.add("samsung b2q");
        samsungDevices.add("samsung sc-54b");
        samsungDevices.add("samsung scg12");
        // Here the manufacturer part is "surface" and the device part is "duo", so that pair
        // matches isSamsungListedModel on Q and later.
        samsungDevices.add("surface duo");
        highEndDevices.add("samsung sc-51b");
        highEndDevices.add("samsung sc-52b");
        highEndDevices.add("samsung scg09");
        highEndDevices.add("samsung scg10");
        highEndDevices.add("samsung o1q");
        highEndDevices.add("samsung o1s");
        highEndDevices.add("samsung p3q");
        highEndDevices.add("samsung p3s");
        highEndDevices.add("samsung r9q");
        highEndDevices.add("samsung r9s");
        highEndDevices.add("samsung t2q");
        highEndDevices.add("samsung t2s");
        highEndDevices.add("samsung sc-53a");
        highEndDevices.add("samsung scg06");
        highEndDevices.add("samsung c2q");
        highEndDevices.add("samsung c2s");
        highEndDevices.add("samsung c1q");
        highEndDevices.add("samsung c1s");
        highEndDevices.add("oneplus op7pronrspr");
        highEndDevices.add("oneplus oneplus7");
        highEndDevices.add("oneplus oneplus7pro");
        // Lowercased to "oneplus oneplus7pronr" so it matches the lowercased identifier.
        highEndDevices.add("OnePlus OnePlus7ProNR".toLowerCase());
        highEndDevices.add("oneplus oneplus7protmo");
        highEndDevices.add("oneplus oneplus7t");
        highEndDevices.add("oneplus oneplus7tpro");
        highEndDevices.add("oneplus oneplus7tpronr");
        highEndDevices.add("oneplus oneplus7ttmo");
        highEndDevices.add("samsung a50");
        highEndDevices.add("samsung a50s");
        highEndDevices.add("samsung j7y17ltektt");
        highEndDevices.add("samsung j7y17lte");
        highEndDevices.add("samsung j7xltectc");
        highEndDevices.add("samsung j7xeltektt");
        highEndDevices.add("samsung j7topltetfntmo");
        highEndDevices.add("samsung j7xeltecmcc");
        highEndDevices.add("samsung j7toplteue");
        highEndDevices.add("samsung j7topltetfntmo");
        highEndDevices.add("samsung j7toplteskt");
        highEndDevices.add("samsung j7toplteatt");
        highEndDevices.add("samsung j7topelteusc");
        highEndDevices.add("samsung j7topeltetfnvzw");
        highEndDevices.add("samsung j7topeltespr");
        highEndDevices.add("samsung j7poplteusc");
        highEndDevices.add("samsung j7popltespr");
        highEndDevices.add("samsung j7popelteue");
        highEndDevices.add("samsung j7popeltetmo");
        highEndDevices.add("samsung j7popelteskt");
        highEndDevices.add("samsung j7popeltemtr");
        highEndDevices.add("samsung on7xreflte");
        highEndDevices.add("samsung on7xreflteins");
        highEndDevices.add("samsung j7topltetmo");
        highEndDevices.add("samsung j7topltemtr");
        highEndDevices.add("samsung jadelte");
        highEndDevices.add("samsung j7velte");
        highEndDevices.add("samsung j7maxlte");
        highEndDevices.add("samsung j7popelteatt");
        highEndDevices.add("samsung j7popelteaio");
        highEndDevices.add("samsung j7popqltetfnvzw");
        highEndDevices.add("samsung j7xelte");
        highEndDevices.add("samsung on7xelte");
        highEndDevices.add("samsung j75ltektt");
        highEndDevices.add("samsung j7e3g");
        highEndDevices.add("samsung j7elte");
        highEndDevices.add("samsung j7ltechn");
        highEndDevices.add("samsung j7ltespr");
        highEndDevices.add("samsung j7eltemtr");
        highEndDevices.add("samsung j7eltetmo");
        highEndDevices.add("samsung j7duolte");
        // "samsung a50" is also in highEndDevices, and "samsung a10" is also in flaggedModels, so
        // such devices match more than one check.
        legacyDevices.add("samsung a50");
        legacyDevices.add("samsung a10");
        legacyDevices.add("samsung beyond1q");
        legacyDevices.add("samsung beyond2q");
        legacyDevices.add("samsung greatlte");
        legacyDevices.add("samsung scv37");
        legacyDevices.add("samsung greatqlteue");
        legacyDevices.add("samsung greatqlte");
        legacyDevices.add("samsung greatlteks");
        legacyDevices.add("samsung greatqltecmcc");
        legacyDevices.add("samsung greatqltecs");
        legacyDevices.add("samsung greatqltechn");
        legacyDevices.add("samsung sc-01k");
        legacyDevices.add("samsung on7xreflte");
        legacyDevices.add("samsung on7xreflteins");
        legacyDevices.add("samsung j7topltetmo");
        legacyDevices.add("samsung j7topltemtr");
        legacyDevices.add("samsung jadelte");
        legacyDevices.add("samsung j7velte");
        legacyDevices.add("samsung j7maxlte");
        legacyDevices.add("samsung j7popelteatt");
        legacyDevices.add("samsung j7popelteaio");
        legacyDevices.add("samsung j7popqltetfnvzw");
        legacyDevices.add("samsung j7xelte");
        legacyDevices.add("samsung on7xelte");
        legacyDevices.add("samsung dreamlteks");
        legacyDevices.add("samsung dreamqltecmcc");
        legacyDevices.add("samsung dreamqltechn");
        legacyDevices.add("samsung sc-02j");
        legacyDevices.add("samsung dreamqltecan");
        legacyDevices.add("samsung dreamqltesq");
        legacyDevices.add("samsung dreamqlteue");
        legacyDevices.add("samsung dreamlte");
        legacyDevices.add("samsung scv36");
        legacyDevices.add("huawei hwtas");
        legacyDevices.add("huawei hwlya");
        legacyDevices.add("huawei hwhma");
        legacyDevices.add("huawei hwevr");
        legacyDevices.add("huawei hwbla");
        legacyDevices.add("huawei hwmar");
        legacyDevices.add("huawei hwvog");
        legacyDevices.add("huawei hw-02l");
        legacyDevices.add("huawei hwele");
        legacyDevices.add("redmi phoenix");
        legacyDevices.add("redmi picasso");
        legacyDevices.add("redmi lmi");
        legacyDevices.add("xiaomi phoenix");
        legacyDevices.add("xiaomi whyred");
        legacyDevices.add("xiaomi dipper");
        legacyDevices.add("xiaomi platina");
        legacyDevices.add("xiaomi sirius");
        legacyDevices.add("xiaomi ursa");
        legacyDevices.add("oppo cph1909");
        legacyDevices.add("vivo pd1806b");
        legacyDevices.add("vivo pd1805");
        legacyDevices.add("vivo pd1806");
        legacyDevices.add("oneplus oneplus6tsingle");
        legacyDevices.add("oneplus oneplus6t");
        legacyDevices.add("oneplus oneplus6");
        legacyDevices.add("google sunfish");
        legacyDevices.add("google coral");
        legacyDevices.add("google flame");
        legacyDevices.add("google blueline");
        legacyDevices.add("google crosshatch");
        legacyDevices.add("google sargo");
        legacyDevices.add("google bonito");
        legacyDevices.add("google walleye");
        legacyDevices.add("google taimen");
        legacyDevices.add("google sailfish");
        legacyDevices.add("google marlin");
        legacyDevices.add("poly proline_exec_pilot");
        // Only exact manufacturer names match; a string such as "oppo inc" is not in the set.
        oppoOnePlusManufacturers.add("oppo");
        oppoOnePlusManufacturers.add("oneplus");
    }

    /**
     * Always returns an empty string.
     */
    public static String getEmptyValue() {
        return "";
    }

    /**
     * Detects RealWear hardware using the manufacturer and model.
     */
    public static boolean isRealWearDevice() {
        // Each part is trimmed and the joined string trimmed again, so an empty model leaves just
        // the manufacturer rather than a trailing space.
        String modelStr = (StringUtils.safeString(Build.MANUFACTURER).trim() + " " + StringUtils.safeString(Build.MODEL).trim()).trim();
        Boolean result = realWearModels.get(modelStr.toLowerCase());
        // Because the map only holds true values, this is equivalent to a key-presence test.
        return result != null && result.booleanValue();
    }

    /**
     * Detects Amazon devices by manufacturer.
     */
    public static boolean isAmazonDevice() {
        // Trimmed, case-insensitive comparison, so " amazon " matches as well.
        return StringUtils.safeString(Build.MANUFACTURER).trim().equalsIgnoreCase("Amazon");
    }

    /**
     * @return whether the current build corresponds to DTEN GO hardware variant.
     */
    private static boolean isDtenGo() {
        // Unlike the other checks, MODEL and BRAND are not trimmed here, so padded values such as
        // " GO" do not match.
        return "GO".equalsIgnoreCase(StringUtils.safeString(Build.MODEL)) && "DTEN".equalsIgnoreCase(StringUtils.safeString(Build.BRAND));
    }

    /**
     * @return whether the current build corresponds to DTEN ON hardware variant.
     */
    private static boolean isDtenOn() {
        return "ON".equalsIgnoreCase(StringUtils.safeString(Build.MODEL)) && "DTEN".equalsIgnoreCase(StringUtils.safeString(Build.BRAND));
    }

    /**
     * @return true for Oppo/OnePlus manufacturers.
     */
    public static boolean isOppoOrOnePlusManufacturer() {
        // Lowercased manufacturer, e.g. "OnePlus" becomes "oneplus" and is found in the set.
        String manufacturer = StringUtils.safeString(Build.MANUFACTURER).trim().toLowerCase();
        return oppoOnePlusManufacturers.contains(manufacturer);
    }

    /**
     * @return true if the device is in the listed model set and the API level check passes.
     */
    public static boolean isSamsungListedModel() {
        // Identifier uses Build.DEVICE, e.g. manufacturer "samsung" and device "f2q" give "samsung
        // f2q".
        String identifier = (StringUtils.safeString(Build.MANUFACTURER).trim() + " " + StringUtils.safeString(Build.DEVICE).trim()).trim().toLowerCase();
        // Below Android Q the result is always false, even for listed devices.
        if (DeviceInfo.isAtLeastQ()) {
            return samsungDevices.contains(identifier);
        }
        return false;
    }

    /**
     * @return true if device manufacturer is explicitly in the approved list.
     */
    public static boolean isHuaweiManufacturer() {
        // Returns true for any manufacturer in manufacturerWhitelist, not only Huawei.
        String manufacturer = StringUtils.safeString(Build.MANUFACTURER).trim().toLowerCase();
        Boolean isWhitelisted = manufacturerWhitelist.get(manufacturer);
        return isWhitelisted != null && isWhitelisted.booleanValue();
    }

    /**
     * Detects Samsung A20s devices.
     */
    public static boolean isSamsungA20s() {
        // Exact match on "samsung a20s"; device variants with suffixes do not match.
        String identifier = (StringUtils.safeString(Build.MANUFACTURER).trim() + " " + StringUtils.safeString(Build.DEVICE).trim()).trim().toLowerCase();
        return a20sDevices.contains(identifier);
    }

    /**
     * Matches exact manufacturer and model strings from the listed set.
     */
    public static boolean isVivoOrOnePlusModel() {
        // Uses Build.MODEL; e.g. manufacturer "OnePlus" and model "GM1910" give "oneplus gm1910",
        // which is found.
        String modelStr = (StringUtils.safeString(Build.MANUFACTURER).trim() + " " + StringUtils.safeString(Build.MODEL).trim()).trim();
        Boolean isVivo = vivoModels.get(modelStr.toLowerCase());
        return isVivo != null && isVivo.booleanValue();
    }

    /**
     * @return true when manufacturer is in the trusted manufacturer list.
     */
    public static boolean isGoogleOrOnePlusManufacturer() {
        // Looks up trustedManufacturers, which holds "google" and "oneplus".
        String manufacturer = StringUtils.safeString(Build.MANUFACTURER).trim().toLowerCase();
        Boolean isTrusted = trustedManufacturers.get(manufacturer);
        return isTrusted != null && isTrusted.booleanValue();
    }

    /**
     * @return whether the current device is in the legacy device list, or is special or DTEN hardware.
     */
    public static boolean isLegacyDevice() {
        // Identifier uses Build.DEVICE, the same form as the legacy and gts3l sets.
        String identifier = (StringUtils.safeString(Build.MANUFACTURER).trim() + " " + StringUtils.safeString(Build.DEVICE).trim()).trim().toLowerCase();
        // The gts3l exclusion applies only to the list lookup; DeviceInfo.isSpecialHardware or
        // either DTEN check still returns true regardless of the identifier.
        return (!gts3lDevices.contains(identifier) && legacyDevices.contains(identifier)) || DeviceInfo.isSpecialHardware() || isDtenOn() || isDtenGo();
    }

    public static boolean isSamsungHighEndModel() {
        String identifier = (StringUtils.safeString(Build.MANUFACTURER).trim() + " " + StringUtils.safeString(Build.DEVICE).trim()).trim().toLowerCase();
        // Exact "manufacturer device" match; e.g. "samsung o1q" is true, while a device name not
        // in the set is false.
        return highEndDevices.contains(identifier);
    }

    public static boolean isSamsung() {
        // Trimmed, case-insensitive manufacturer comparison; it does not consult any list.
        return StringUtils.safeString(Build.MANUFACTURER).trim().equalsIgnoreCase("samsung");
    }

    public static boolean isSamsungFlaggedModel() {
        // Uses Build.DEVICE, e.g. "samsung a10", which is found in flaggedModels.
        String identifier = (StringUtils.safeString(Build.MANUFACTURER).trim() + " " + StringUtils.safeString(Build.DEVICE).trim()).trim().toLowerCase();
        Boolean isFlagged = flaggedModels.get(identifier);
        return isFlagged != null && isFlagged.booleanValue();
    }

    public static boolean isDtenDevice() {
        // True when the brand is DTEN and the model is either "ON" or "GO", compared
        // case-insensitively.
        return isDtenOn() || isDtenGo();
    }
}
