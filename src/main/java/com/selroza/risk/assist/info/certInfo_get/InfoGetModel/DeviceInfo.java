/*
 * Gathers a flat record of device, system, network, carrier, accessory and environment values that
 * other code fills through setters and then reports as JSON. Every field starts at a sentinel: an
 * empty string for text and -1 for numbers. A field nobody sets is therefore still sent with that
 * placeholder. getJsonData copies every field into a new JSONObject under fixed snake_case keys on
 * each call, and toString returns that object's text. The setters do no checking, so each
 * serialization reflects whatever a caller last passed.
 */
package com.selroza.risk.assist.info.certInfo_get.InfoGetModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Although this extends JSONObject, the shown code keeps its data in the private fields below and
 * never writes to the inherited map; the reportable JSON comes only from getJsonData.
 */
public class DeviceInfo extends org.json.JSONObject implements Serializable {


    /**
     * Text fields default to an empty string, so an unset value is still sent as an empty string.
     * A field set to null is omitted instead.
     */
    private String platform = "";// 平台类型
    /**
     * Numeric fields default to -1, so readers of the JSON must treat -1 as the unset value for
     * upload_type, sig_hash, client_version, cpu_num, wifiable, rssi, link_speek, is_m_b and the
     * four long address fields.
     */
    private int upload_type = -1;// 上报类型
    private String app_name = "";// 应用名称
    private String package_name = "";// 包名
    /**
     * Stored as an int, so the hash is sent as a JSON number, not as text.
     */
    private int sig_hash = -1;// 证书hash值
    private int client_version = -1;// 客户端版本
    // 获取设备信息
    private String imei = "";// 设备id
    private String imsi = "";// 手机唯一标识
    private String dip = "";// UDID
    private String resolution = "";// 手机分辨率
    private String uuid = "";
    private String android_id = "";
    private String p_model = "";// 手机型号
    private String p_brand = "";// 手机品牌
    private String p_device = "";// 手机驱动
    private String p_manuf = "";// 硬件制造商
    private String p_name = "";// 手机名称
    private String p_cpuabi = "";// 手机cpu架构
    private String hardware = "";// 设备参数
    private String serialno = "";// 手机序列号
    private String sdk_version = "";// sdk版本
    private String release_version = "";// 发布版本
    private String fingerprint = "";// 手机唯一指纹
    private String linux_version = "";// linux 版本
    /**
     * Reported as a JSON number, unlike cpu_freq and cpu_usage next to it, which are strings.
     */
    private int cpu_num = -1;// cpu个数
    private String cpu_freq = "";// cpu频率
    private String cpu_usage = "";// cpu使用率
    private String mem_info = "";// 内存大小
    private String language = "";// 语言
    private String time_zone = "";// 当前时区
    /**
     * Coordinates are kept as strings and sent as JSON strings, so any number formatting is
     * decided by whoever calls the setter.
     */
    private String longitude = "";// 经度
    private String latitude = "";// 纬度
    // 联网信息
    private String network_type = "";
    private String mac_address = "";
    private String local_ip = "";
    /**
     * An int flag whose -1 default stands for not set; the shown code gives no other values.
     */
    private int wifiable = -1;
    private String ssid = "";
    private String bssid = "";
    private int rssi = -1;
    private String w_m_a = "";
    /**
     * The JSON key uses this spelling, link_speek, while the accessors are getLink_speed and
     * setLink_speed. Renaming either side changes the reported key or the public API.
     */
    private int link_speek = -1;
    /**
     * These four values are longs, so an address packed into a number travels as one JSON integer,
     * with -1 when not set.
     */
    private long ip_address = -1;
    private long ip_add = -1;
    private long gateway = -1;
    private long netmask = -1;
    private String d_name = "";
    private String e_name = "";
    private String hook_name = "";
    private int is_m_b = -1;// 是否多开
    /**
     * A single string, so a list of hotspots must already be turned into text before setWifi_list
     * is called.
     */
    private String wifi_list = "";// wifi热点列表
    private String carrier_name = "";
    private String carrier_country = "";
    private String carrier_mobile_country_code = "";
    private String carrier_iso_country_code = "";
    private String carrier_mobile_network_code = "";
    private String carrier_allow_voip = "";
    private String carrier_s = "";
    private String carrier_location_area_code = "";
    private String carrier_cell_id = "";
    /**
     * Like wifi_list, the app list is one pre-formatted string, not a JSON array.
     */
    private String app_list = "";
    private String accessories_attached = "";// 耳机插孔是否插入
    private String headphones_attached = "";// 是否连接的耳机
    private String number_attached_accessories = "";// 连接的附件数目
    private String name_attached_accessories = "";// 连接的附件名称
    private String battery_level = "";// 剩余电量
    private String is_charging = "";// 是否在充电
    /**
     * Root and emulator results are strings rather than booleans, so an empty string means no
     * result was stored.
     */
    private String is_root = "";// 是否越狱
    private String is_virtual = "";// 是否模拟器

    /**
     * Rebuilds the whole JSON object on every call, so printing this object reflects the current
     * field values.
     */
    public String toString() {
        return this.getJsonData().toString();
    }

    /**
     * Returns true only for a non-null, empty string. For example, "" gives true, while "a" and
     * null both give false.
     */
    boolean isNotNull(String value) {
        if (value != null && value.length() < 1)
            return true;
        return false;
    }

    /**
     * Writes 68 distinct keys, one per field. The key order differs from the field order in
     * places: carrier_s is written after app_list. Any renamed key changes the wire format the
     * receiver reads.
     */
    public JSONObject getJsonData() {
        // Declared outside the try so the object built so far can still be returned after a
        // failure.
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            jo.put("platform", platform);
            jo.put("upload_type", upload_type);
            jo.put("app_name", app_name);
            jo.put("package_name", package_name);
            jo.put("sig_hash", sig_hash);
            jo.put("client_version", client_version);
            jo.put("imei", imei);
            jo.put("imsi", imsi);
            jo.put("dip", dip);
            jo.put("resolution", resolution);
            jo.put("uuid", uuid);
            jo.put("android_id", android_id);
            jo.put("p_model", p_model);
            jo.put("p_brand", p_brand);
            jo.put("p_device", p_device);
            jo.put("p_manuf", p_manuf);
            jo.put("p_name", p_name);
            jo.put("p_cpuabi", p_cpuabi);
            jo.put("hardware", hardware);
            jo.put("serialno", serialno);
            jo.put("sdk_version", sdk_version);
            jo.put("release_version", release_version);
            jo.put("fingerprint", fingerprint);
            jo.put("linux_version", linux_version);
            // cpu_num goes out as a number, so the unset value -1 appears as -1 rather than as an
            // empty string.
            jo.put("cpu_num", cpu_num);
            jo.put("cpu_freq", cpu_freq);
            jo.put("cpu_usage", cpu_usage);
            jo.put("mem_info", mem_info);
            jo.put("language", language);
            jo.put("time_zone", time_zone);
            jo.put("longitude", longitude);
            jo.put("latitude", latitude);
            jo.put("network_type", network_type);
            jo.put("mac_address", mac_address);
            jo.put("local_ip", local_ip);
            jo.put("wifiable", wifiable);
            jo.put("ssid", ssid);
            jo.put("bssid", bssid);
            jo.put("rssi", rssi);
            jo.put("w_m_a", w_m_a);
            // The reported key keeps the field's spelling, link_speek, even though the accessor
            // names say speed.
            jo.put("link_speek", link_speek);
            jo.put("ip_address", ip_address);
            jo.put("ip_add", ip_add);
            jo.put("gateway", gateway);
            jo.put("netmask", netmask);
            jo.put("d_name", d_name);
            jo.put("e_name", e_name);
            jo.put("hook_name", hook_name);
            jo.put("is_m_b", is_m_b);
            jo.put("wifi_list", wifi_list);
            jo.put("carrier_name", carrier_name);
            jo.put("carrier_country", carrier_country);
            jo.put("carrier_mobile_country_code", carrier_mobile_country_code);
            jo.put("carrier_iso_country_code", carrier_iso_country_code);
            jo.put("carrier_mobile_network_code", carrier_mobile_network_code);
            jo.put("carrier_allow_voip", carrier_allow_voip);
            jo.put("carrier_location_area_code", carrier_location_area_code);
            jo.put("carrier_cell_id", carrier_cell_id);
            jo.put("app_list", app_list);
            // carrier_s is put here, after app_list, not beside the other carrier keys.
            jo.put("carrier_s", carrier_s);
            jo.put("accessories_attached", accessories_attached);
            jo.put("headphones_attached", headphones_attached);
            jo.put("number_attached_accessories", number_attached_accessories);
            jo.put("name_attached_accessories", name_attached_accessories);
            jo.put("battery_level", battery_level);
            jo.put("is_charging", is_charging);
            jo.put("is_root", is_root);
            jo.put("is_virtual", is_virtual);

        } catch (JSONException e) {
            // The exception is only printed. Unlike the other model classes, this method then
            // returns the object with the keys put before the failure rather than null.
            e.printStackTrace();
        }
        // Never null, because the object is created before the first put can throw.
        return jo;
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * Passing null replaces the empty-string default, and getJsonData then leaves the platform key
     * out entirely.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getUpload_type() {
        return upload_type;
    }

    /**
     * No range check is made, so any int, including -1, is reported as given.
     */
    public void setUpload_type(int upload_type) {
        this.upload_type = upload_type;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public int getSig_hash() {
        return sig_hash;
    }

    /**
     * Any int is stored as is, and -1 cannot be told apart from the unset default.
     */
    public void setSig_hash(int sig_hash) {
        this.sig_hash = sig_hash;
    }

    public int getClient_version() {
        return client_version;
    }

    public void setClient_version(int client_version) {
        this.client_version = client_version;
    }

    public String getImei() {
        return imei;
    }

    /**
     * Like every text setter here, this stores the reference without trimming or validation.
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getDip() {
        return dip;
    }

    public void setDip(String dip) {
        this.dip = dip;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public String getP_model() {
        return p_model;
    }

    public void setP_model(String p_model) {
        this.p_model = p_model;
    }

    public String getP_brand() {
        return p_brand;
    }

    public void setP_brand(String p_brand) {
        this.p_brand = p_brand;
    }

    public String getP_device() {
        return p_device;
    }

    public void setP_device(String p_device) {
        this.p_device = p_device;
    }

    public String getP_manuf() {
        return p_manuf;
    }

    public void setP_manuf(String p_manuf) {
        this.p_manuf = p_manuf;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public String getP_cpuabi() {
        return p_cpuabi;
    }

    public void setP_cpuabi(String p_cpuabi) {
        this.p_cpuabi = p_cpuabi;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public String getRelease_version() {
        return release_version;
    }

    public void setRelease_version(String release_version) {
        this.release_version = release_version;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public String getLinux_version() {
        return linux_version;
    }

    public void setLinux_version(String linux_version) {
        this.linux_version = linux_version;
    }

    public int getCpu_num() {
        return cpu_num;
    }

    /**
     * A count of 0 is stored and sent as 0, which differs from the unset value -1.
     */
    public void setCpu_num(int cpu_num) {
        this.cpu_num = cpu_num;
    }

    public String getCpu_freq() {
        return cpu_freq;
    }

    public void setCpu_freq(String cpu_freq) {
        this.cpu_freq = cpu_freq;
    }

    public String getCpu_usage() {
        return cpu_usage;
    }

    public void setCpu_usage(String cpu_usage) {
        this.cpu_usage = cpu_usage;
    }

    public String getMem_info() {
        return mem_info;
    }

    public void setMem_info(String mem_info) {
        this.mem_info = mem_info;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public String getMac_address() {
        return mac_address;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public String getLocal_ip() {
        return local_ip;
    }

    public void setLocal_ip(String local_ip) {
        this.local_ip = local_ip;
    }

    public int getWifiable() {
        return wifiable;
    }

    /**
     * The value is copied straight into the reported wifiable key, with no mapping from a boolean.
     */
    public void setWifiable(int wifiable) {
        this.wifiable = wifiable;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getW_m_a() {
        return w_m_a;
    }

    public void setW_m_a(String w_m_a) {
        this.w_m_a = w_m_a;
    }

    public int getLink_speed() {
        return link_speek;
    }

    /**
     * Sets link_speek, which is sent under the key link_speek.
     */
    public void setLink_speed(int link_speek) {
        this.link_speek = link_speek;
    }

    public long getIp_address() {
        return ip_address;
    }

    /**
     * Takes a long, so an int address from a caller is widened; a negative int stays negative
     * after widening.
     */
    public void setIp_address(long ip_address) {
        this.ip_address = ip_address;
    }

    public long getIp_add() {
        return ip_add;
    }

    public void setIp_add(long ip_add) {
        this.ip_add = ip_add;
    }

    public long getGateway() {
        return gateway;
    }

    public void setGateway(long gateway) {
        this.gateway = gateway;
    }

    public long getNetmask() {
        return netmask;
    }

    public void setNetmask(long netmask) {
        this.netmask = netmask;
    }

    public String getD_name() {
        return d_name;
    }

    public void setD_name(String d_name) {
        this.d_name = d_name;
    }

    public String getE_name() {
        return e_name;
    }

    public void setE_name(String e_name) {
        this.e_name = e_name;
    }

    public String getHook_name() {
        return hook_name;
    }

    public void setHook_name(String hook_name) {
        this.hook_name = hook_name;
    }

    public int getIs_m_b() {
        return is_m_b;
    }

    /**
     * Stored and sent as given under the key is_m_b, with -1 left for unset.
     */
    public void setIs_m_b(int is_m_b) {
        this.is_m_b = is_m_b;
    }

    public String getWifi_list() {
        return wifi_list;
    }

    /**
     * Callers own the string format of the list; getJsonData sends it unparsed.
     */
    public void setWifi_list(String wifi_list) {
        this.wifi_list = wifi_list;
    }

    public String getCarrier_name() {
        return carrier_name;
    }

    public void setCarrier_name(String carrier_name) {
        this.carrier_name = carrier_name;
    }

    public String getCarrier_country() {
        return carrier_country;
    }

    public void setCarrier_country(String carrier_country) {
        this.carrier_country = carrier_country;
    }

    public String getCarrier_mobile_country_code() {
        return carrier_mobile_country_code;
    }

    public void setCarrier_mobile_country_code(String carrier_mobile_country_code) {
        this.carrier_mobile_country_code = carrier_mobile_country_code;
    }

    public String getCarrier_iso_country_code() {
        return carrier_iso_country_code;
    }

    public void setCarrier_iso_country_code(String carrier_iso_country_code) {
        this.carrier_iso_country_code = carrier_iso_country_code;
    }

    public String getCarrier_mobile_network_code() {
        return carrier_mobile_network_code;
    }

    public void setCarrier_mobile_network_code(String carrier_mobile_network_code) {
        this.carrier_mobile_network_code = carrier_mobile_network_code;
    }

    public String getCarrier_allow_voip() {
        return carrier_allow_voip;
    }

    public void setCarrier_allow_voip(String carrier_allow_voip) {
        this.carrier_allow_voip = carrier_allow_voip;
    }

    public String getCarrier_s() {
        return carrier_s;
    }

    public void setCarrier_s(String carrier_s) {
        this.carrier_s = carrier_s;
    }

    public String getAccessories_attached() {
        return accessories_attached;
    }

    public void setAccessories_attached(String accessories_attached) {
        this.accessories_attached = accessories_attached;
    }

    public String getHeadphones_attached() {
        return headphones_attached;
    }

    public void setHeadphones_attached(String headphones_attached) {
        this.headphones_attached = headphones_attached;
    }

    public String getNumber_attached_accessories() {
        return number_attached_accessories;
    }

    public void setNumber_attached_accessories(String number_attached_accessories) {
        this.number_attached_accessories = number_attached_accessories;
    }

    public String getName_attached_accessories() {
        return name_attached_accessories;
    }

    public void setName_attached_accessories(String name_attached_accessories) {
        this.name_attached_accessories = name_attached_accessories;
    }

    public String getBattery_level() {
        return battery_level;
    }

    public void setBattery_level(String battery_level) {
        this.battery_level = battery_level;
    }

    public String getIs_charging() {
        return is_charging;
    }

    public void setIs_charging(String is_charging) {
        this.is_charging = is_charging;
    }

    public String getIs_root() {
        return is_root;
    }

    /**
     * Any string is accepted, so producers and the receiver must agree on the values used for yes
     * and no.
     */
    public void setIs_root(String is_root) {
        this.is_root = is_root;
    }

    public String getIs_virtual() {
        return is_virtual;
    }

    public void setIs_virtual(String is_virtual) {
        this.is_virtual = is_virtual;
    }

    public String getCarrier_location_area_code() {
        return carrier_location_area_code;
    }

    /**
     * Feeds the carrier_location_area_code key, which getJsonData writes just before
     * carrier_cell_id.
     */
    public void setCarrier_location_area_code(String carrier_location_area_code) {
        this.carrier_location_area_code = carrier_location_area_code;
    }

    public String getCarrier_cell_id() {
        return carrier_cell_id;
    }

    public void setCarrier_cell_id(String carrier_cell_id) {
        this.carrier_cell_id = carrier_cell_id;
    }

    public String getApp_list() {
        return app_list;
    }

    /**
     * Sends the whole list as one JSON string value, so a large list makes every serialization
     * larger.
     */
    public void setApp_list(String app_list) {
        this.app_list = app_list;
    }

}
