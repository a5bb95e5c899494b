/*
 * A plain data holder for one device record: about thirty private fields, each with a getter and
 * setter that read or write the field directly with no checks or conversion. The greenDAO @Entity
 * annotation marks the class for that library's persistence mapping. Instances are filled either
 * all at once by the full constructor or field by field after the no-arg constructor. There is no
 * shared state between instances.
 */
package com.bl.locker2019.bean;

import org.greenrobot.greendao.annotation.Entity;

@Entity
public class DeviceListBean {

    /**
     * The full constructor receives protocol as its last argument.
     */
    private String protocol;
    private String icon_url;
    private String account;
    private String barcode;
    private String deviceId;
    private String electricity;
    private String firmwareVersion;
    /**
     * With the no-arg constructor, int and long fields such as gId start at 0 and String fields
     * start at null, so a caller cannot tell an unset value from a real 0.
     */
    private int gId;
    private String gsmVersion;
    private int id;
    private int isAdmin;
    private String lockKey;
    private String lockPwd;
    private String mac;
    private String name;
    private String nickName;
    private int owId;
    private String ownName;
    private int pId;
    private String product;
    private String product_desc;
    private String product_name;
    private int status;
    private int type;
    private int uId;
    /**
     * Only this field is a long; nothing in this class sets its unit.
     */
    private long update_at;
    private String useAccount;
    private String useNickName;
    private int use_id;
    private String userId;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public int getUse_id() { return use_id; }

    public void setUse_id(int use_id) { this.use_id = use_id; }

    public String getUseNickName() { return useNickName; }

    public void setUseNickName(String useNickName) { this.useNickName = useNickName; }

    public String getUseAccount() { return useAccount; }

    public void setUseAccount(String useAccount) { this.useAccount = useAccount; }

    public long getUpdate_at() { return update_at; }

    public void setUpdate_at(long update_at) { this.update_at = update_at; }

    /**
     * The accessor names for uId, pId and gId capitalize the letter after the first, so the getter
     * is getUId rather than getuId.
     */
    public int getUId() { return uId; }

    public void setUId(int uId) { this.uId = uId; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public String getProduct_name() { return product_name; }

    public void setProduct_name(String product_name) { this.product_name = product_name; }

    public String getProduct_desc() { return product_desc; }

    public void setProduct_desc(String product_desc) { this.product_desc = product_desc; }

    public String getProduct() { return product; }

    public void setProduct(String product) { this.product = product; }

    public int getPId() { return pId; }

    public void setPId(int pId) { this.pId = pId; }

    public String getOwnName() { return ownName; }

    public void setOwnName(String ownName) { this.ownName = ownName; }

    public int getOwId() { return owId; }

    public void setOwId(int owId) { this.owId = owId; }

    public String getNickName() { return nickName; }

    public void setNickName(String nickName) { this.nickName = nickName; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getMac() { return mac; }

    public void setMac(String mac) { this.mac = mac; }

    /**
     * The lock key and password are stored and returned unchanged as strings.
     */
    public String getLockPwd() { return lockPwd; }

    public void setLockPwd(String lockPwd) { this.lockPwd = lockPwd; }

    public String getLockKey() { return lockKey; }

    public void setLockKey(String lockKey) { this.lockKey = lockKey; }

    /**
     * An int, not a boolean, and no range is enforced, so any int value is stored as given.
     */
    public int getIsAdmin() { return isAdmin; }

    public void setIsAdmin(int isAdmin) { this.isAdmin = isAdmin; }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getGsmVersion() { return gsmVersion; }

    public void setGsmVersion(String gsmVersion) { this.gsmVersion = gsmVersion; }

    public int getGId() { return gId; }

    public void setGId(int gId) { this.gId = gId; }

    public String getFirmwareVersion() { return firmwareVersion; }

    public void setFirmwareVersion(String firmwareVersion) { this.firmwareVersion = firmwareVersion; }

    /**
     * This is text, not a number, so arithmetic on it needs a conversion first.
     */
    public String getElectricity() { return electricity; }

    public void setElectricity(String electricity) { this.electricity = electricity; }

    public String getDeviceId() { return deviceId; }

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public String getBarcode() { return barcode; }

    public void setBarcode(String barcode) { this.barcode = barcode; }

    public String getAccount() { return account; }

    public void setAccount(String account) { this.account = account; }

    /**
     * Arguments run from account through userId in roughly alphabetical order, then icon_url and
     * protocol at the end. Many neighbouring parameters share a type, so a swapped argument still
     * compiles. For example, gId and id are both ints and name and nickName are both Strings. Each
     * argument is assigned straight to its field, and nulls are accepted.
     */
    public DeviceListBean(String account, String barcode, String deviceId, String electricity, String firmwareVersion, int gId, String gsmVersion, int id, int isAdmin, String lockKey, String lockPwd, String mac, String name, String nickName, int owId, String ownName, int pId, String product, String product_desc, String product_name, int status, int type, int uId, long update_at, String useAccount, String useNickName, int use_id, String userId, String icon_url,String protocol) {
        this.account = account;
        this.barcode = barcode;
        this.deviceId = deviceId;
        this.electricity = electricity;
        this.firmwareVersion = firmwareVersion;
        this.gId = gId;
        this.gsmVersion = gsmVersion;
        this.id = id;
        this.isAdmin = isAdmin;
        this.lockKey = lockKey;
        this.lockPwd = lockPwd;
        this.mac = mac;
        this.name = name;
        this.nickName = nickName;
        this.owId = owId;
        this.ownName = ownName;
        this.pId = pId;
        this.product = product;
        this.product_desc = product_desc;
        this.product_name = product_name;
        this.status = status;
        this.type = type;
        this.uId = uId;
        this.update_at = update_at;
        this.useAccount = useAccount;
        this.useNickName = useNickName;
        this.use_id = use_id;
        this.userId = userId;
        this.icon_url = icon_url;
        this.protocol=protocol;
    }

    /**
     * Creates an empty record for setters to fill one field at a time.
     */
    public DeviceListBean(){}
}
