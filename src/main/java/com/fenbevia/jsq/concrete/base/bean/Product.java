/*
 * Represents a product record parsed from JSON, compared field by field, and passed between
 * Android components as a Parcelable. The JSON constructor turns absent keys into "", 0 or false.
 * It converts the recommendation time from epoch milliseconds into display text once, so
 * recommendDate is stored and parceled already formatted. writeToParcel and the Parcel constructor
 * must write and read the same 24 values in the same order, and equals and hashCode must cover the
 * same fields apart from the two doubles that hashCode skips.
 */
package com.fenbevia.jsq.concrete.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class Product implements Parcelable {
    private double commissionRate;
    private int ifPutAway;
    private int type;
    private int miniProgramType;
    private int rank;
    private int status;
    private double price;
    private boolean isAdded;
    private String createTime;
    private String id;
    private String name;
    private String desc;
    private String discountsInfo;
    private String itemId;
    private String img;
    private String modifyTime;
    private String recommendDate;
    private String recommendReason;
    private String recommendTitle;
    private String sellerId;
    private String url;
    private String userId;
    private String userName;
    private String pId;//TAO BAO key

    /**
     * Several keys differ from the field names: item_id, seller_id and commission_rate are in
     * snake case, ifAdd fills isAdded, and pId has a key of its own. Every string read uses "" as
     * its fallback, so the string fields of a JSON-built object are never null.
     */
    public Product(JSONObject jsonObject) {
        this.createTime = jsonObject.optString("createTime", "");
        this.id = jsonObject.optString("id", "");
        this.name = jsonObject.optString("name", "");
        this.desc = jsonObject.optString("desc", "");
        this.img = jsonObject.optString("img", "");
        this.discountsInfo = jsonObject.optString("discountsInfo", "");
        this.modifyTime = jsonObject.optString("modifyTime", "");
        // price and commissionRate stay doubles; an absent or non-numeric value becomes 0.0.
        this.price = jsonObject.optDouble("price", 0.0d);
        // An absent key gives 0, which is then formatted as the epoch instant rather than left
        // empty.
        long recommendLong = jsonObject.optLong("recommendDate", 0);
        // Formatting uses the device's default time zone, so the same timestamp yields different
        // text in different zones; a new formatter per object avoids sharing SimpleDateFormat,
        // which is not thread-safe.
        this.recommendDate = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                .format(new Date(recommendLong));
        this.recommendReason = jsonObject.optString("recommendReason", "");
        this.recommendTitle = jsonObject.optString("recommendTitle", "");
        this.url = jsonObject.optString("url", "");
        this.ifPutAway = jsonObject.optInt("ifPutAway", 0);
        this.miniProgramType = jsonObject.optInt("miniProgramType", 0);
        this.rank = jsonObject.optInt("rank", 0);
        this.status = jsonObject.optInt("status", 0);
        this.type = jsonObject.optInt("type", 0);
        this.userId = jsonObject.optString("userId", "");
        this.userName = jsonObject.optString("userName", "");
        this.itemId = jsonObject.optString("item_id", "");
        this.sellerId = jsonObject.optString("seller_id", "");
        this.isAdded = jsonObject.optBoolean("ifAdd", false);
        this.commissionRate = jsonObject.optDouble("commission_rate", 0d);
        this.pId = jsonObject.optString("tao_bao_pid", "");
    }


    /**
     * Equal only when every one of the 24 fields matches, with strings compared by equals and
     * numbers and the flag by ==; the string calls assume non-null fields, which holds for objects
     * built from JSON.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof Product) {
            Product that = (Product) obj;
            return this.createTime.equals(that.createTime)
                    && this.id.equals(that.id)
                    && this.name.equals(that.name)
                    && this.desc.equals(that.desc)
                    && this.img.equals(that.img)
                    && this.discountsInfo.equals(that.discountsInfo)
                    && this.ifPutAway == that.ifPutAway
                    && this.miniProgramType == that.miniProgramType
                    && this.modifyTime.equals(that.modifyTime)
                    && this.price == that.price
                    && this.rank == that.rank
                    && this.recommendDate.equals(that.recommendDate)
                    && this.recommendReason.equals(that.recommendReason)
                    && this.recommendTitle.equals(that.recommendTitle)
                    && this.status == that.status
                    && this.type == that.type
                    && this.url.equals(that.url)
                    && this.userId.equals(that.userId)
                    && this.userName.equals(that.userName)
                    && this.itemId.equals(that.itemId)
                    && this.sellerId.equals(that.sellerId)
                    && this.isAdded == that.isAdded
                    && this.commissionRate == that.commissionRate
                    && this.pId.equals(that.pId);
        }
        // For anything that is not a Product, including null, this identity check returns false.
        return super.equals(obj);
    }

    /**
     * Hashes the fields that equals compares, except the two doubles: == treats 0.0 and -0.0 as
     * equal, but their hashes differ.
     */
    @Override
    public int hashCode() {
        // Primitives are boxed into the array; any field hashed here must also be compared in
        // equals, otherwise equal products could get different hashes.
        return Arrays.hashCode(new Object[]{createTime, id, name, desc, img, discountsInfo,
                ifPutAway, miniProgramType, modifyTime, rank, recommendDate, recommendReason,
                recommendTitle, status, type, url, userId, userName, itemId, sellerId, isAdded,
                pId});
    }

    public double getCommissionRate() {
        return commissionRate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getDiscountsInfo() {
        return discountsInfo;
    }

    public String getId() {
        return id;
    }

    public int getIfPutAway() {
        return ifPutAway;
    }

    public String getImg() {
        return img;
    }

    public String getItemId() {
        return itemId;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public int getRank() {
        return rank;
    }

    public String getRecommendDate() {
        return recommendDate;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public String getRecommendTitle() {
        return recommendTitle;
    }

    public String getSellerId() {
        return sellerId;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public String getpId() {
        return pId;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order that Product(Parcel) reads back one for one; inserting,
     * removing or reordering a write without the matching read shifts every later value into the
     * wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createTime);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.img);
        dest.writeString(this.discountsInfo);
        dest.writeInt(this.ifPutAway);
        dest.writeInt(this.miniProgramType);
        dest.writeString(this.modifyTime);
        dest.writeDouble(this.price);
        dest.writeInt(this.rank);
        dest.writeString(this.recommendDate);
        dest.writeString(this.recommendReason);
        dest.writeString(this.recommendTitle);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        dest.writeString(this.url);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.itemId);
        dest.writeString(this.sellerId);
        // The boolean travels as a byte, 1 for true and 0 for false, and is read back with any
        // non-zero byte meaning true.
        dest.writeByte(this.isAdded ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.commissionRate);
        dest.writeString(this.pId);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; recommendDate arrives as already formatted
     * text, so no time zone conversion happens again on this side.
     */
    protected Product(Parcel in) {
        this.createTime = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.img = in.readString();
        this.discountsInfo = in.readString();
        this.ifPutAway = in.readInt();
        this.miniProgramType = in.readInt();
        this.modifyTime = in.readString();
        this.price = in.readDouble();
        this.rank = in.readInt();
        this.recommendDate = in.readString();
        this.recommendReason = in.readString();
        this.recommendTitle = in.readString();
        this.status = in.readInt();
        this.type = in.readInt();
        this.url = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.itemId = in.readString();
        this.sellerId = in.readString();
        this.isAdded = in.readByte() != 0;
        this.commissionRate = in.readDouble();
        this.pId = in.readString();
    }

    /**
     * Android uses this creator to rebuild Product instances and arrays of them from a Parcel; it
     * must be a public static field named CREATOR.
     */
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
