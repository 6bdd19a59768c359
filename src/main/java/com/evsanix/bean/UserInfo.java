/*
 * Holds a user's optional profile fields as strings and converts them between forms. update merges
 * another instance into this one, getBody builds a request body from the fields that are set, and
 * the birthday and sex helpers turn stored values into display text. Both getBody and update treat
 * null as "not provided", so a partial instance can be merged over a full one without erasing
 * values. hasData is stricter, treating empty strings as absent too.
 */
package com.evsanix.bean;

import android.text.TextUtils;

import com.evsanix.FormatUtils;
import com.evsanix.api.JsonRequestBody;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UserInfo implements Serializable {

    private String licenseNumber;           // 车牌号
    private String adapterTypeDesc;         // 充电口描述
    private String adapterTypeDescId;       // 充电口描述id
    private String carBrand;                // 车型
    private String carBrandId;              // 车型id
    private String sex;                     // 性别
    private String address;                 // 地址
    private String addressId;
    private String brithday;

    public String getAdapterTypeDesc() {
        return adapterTypeDesc;
    }

    public String getAdapterTypeDescId() {
        return adapterTypeDescId;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressId() {
        return addressId;
    }

    /**
     * Builds a new formatter on each call and parses brithday with the pattern yyyy-MM-dd. A null
     * field or unparseable text makes parse throw, and the catch turns that into null. Example:
     * "1990-05-20" gives that date, while "20-05" gives null because the second dash is missing.
     */
    public Date getBirthdayDate() {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(brithday);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns an empty string when getBirthdayDate gives null. Otherwise it formats the date with
     * the pattern MM-dd, which has no year field.
     */
    public String getBirthdayText() {
        Date date = getBirthdayDate();
        if (date == null) {
            return "";
        }
        return FormatUtils.formatDate(date, "MM-dd");
    }

    /**
     * Only non-null fields become entries, so an empty string is still sent while a null field is
     * left out. Each key is its field's name, including brithday.
     */
    public JsonRequestBody getBody() {
        Map<String, Object> params = new HashMap<>();
        if (licenseNumber != null) {
            params.put("licenseNumber", licenseNumber);
        }
        if (adapterTypeDesc != null) {
            params.put("adapterTypeDesc", adapterTypeDesc);
        }
        if (adapterTypeDescId != null) {
            params.put("adapterTypeDescId", adapterTypeDescId);
        }
        if (carBrand != null) {
            params.put("carBrand", carBrand);
        }
        if (carBrandId != null) {
            params.put("carBrandId", carBrandId);
        }
        if (sex != null) {
            params.put("sex", sex);
        }
        if (address != null) {
            params.put("address", address);
        }
        if (addressId != null) {
            params.put("addressId", addressId);
        }
        if (brithday != null) {
            params.put("brithday", brithday);
        }
        // This fixed entry is added on every call, so the map always holds at least one entry,
        // even when all fields are null.
        params.put("rubbish", "rubbish");
        return new JsonRequestBody(params);
    }

    public String getBrithday() {
        return brithday;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getCarBrandId() {
        return carBrandId;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Maps "1" to 男 and "2" to 女; null or any other value gives an empty string.
     */
    public String getSexText() {
        if ("1".equals(sex)) {
            return "男";
        } else if ("2".equals(sex)) {
            return "女";
        }
        return "";
    }

    /**
     * True when at least one field is neither null nor empty. getBody and update test only for
     * null, but here an empty string counts as no data.
     */
    public boolean hasData() {
        return !TextUtils.isEmpty(licenseNumber)
                || !TextUtils.isEmpty(adapterTypeDesc)
                || !TextUtils.isEmpty(adapterTypeDescId)
                || !TextUtils.isEmpty(carBrand)
                || !TextUtils.isEmpty(carBrandId)
                || !TextUtils.isEmpty(sex)
                || !TextUtils.isEmpty(address)
                || !TextUtils.isEmpty(addressId)
                || !TextUtils.isEmpty(brithday);
    }

    public void setAdapterTypeDesc(String adapterTypeDesc) {
        this.adapterTypeDesc = adapterTypeDesc;
    }

    public void setAdapterTypeDescId(String adapterTypeDescId) {
        this.adapterTypeDescId = adapterTypeDescId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public void setCarBrandId(String carBrandId) {
        this.carBrandId = carBrandId;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Copies each non-null field of the argument over this one and returns this, so calls can be
     * chained. A null argument throws NullPointerException on the first field read. Example:
     * merging an instance that holds only sex "2" changes sex and leaves the other eight fields
     * alone. An empty string is not null, so it does overwrite.
     */
    public UserInfo update(UserInfo userInfo) {
        if (userInfo.licenseNumber != null) {
            this.licenseNumber = userInfo.licenseNumber;
        }
        if (userInfo.adapterTypeDesc != null) {
            this.adapterTypeDesc = userInfo.adapterTypeDesc;
        }
        if (userInfo.adapterTypeDescId != null) {
            this.adapterTypeDescId = userInfo.adapterTypeDescId;
        }
        if (userInfo.carBrand != null) {
            this.carBrand = userInfo.carBrand;
        }
        if (userInfo.carBrandId != null) {
            this.carBrandId = userInfo.carBrandId;
        }
        if (userInfo.sex != null) {
            this.sex = userInfo.sex;
        }
        if (userInfo.address != null) {
            this.address = userInfo.address;
        }
        if (userInfo.addressId != null) {
            this.addressId = userInfo.addressId;
        }
        if (userInfo.brithday != null) {
            this.brithday = userInfo.brithday;
        }
        return this;
    }
}
