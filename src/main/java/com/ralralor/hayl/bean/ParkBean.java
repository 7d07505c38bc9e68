/*
 * Service-point record of ten text fields, carried between components as a Parcelable.
 * writeToParcel and the Parcel constructor write and read the fields in one fixed order, Id
 * through Logo, because a Parcel stores no field names. CREATOR is what the platform calls to
 * rebuild single objects and arrays, and the no-argument constructor leaves every field null.
 */
package com.ralralor.hayl.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One service point of phone/getOrangeList (meal point, community centre, care station...).
 * Coordinates are text: xCoordinate is the longitude, yCoordinate the latitude. Parcelable because
 * BottomSheetParkList passes a list of them in its arguments.
 */
public class ParkBean implements Parcelable {
    private String Id;
    private String Name;
    private String Address;
    private String Tel;
    private String xCoordinate;
    private String yCoordinate;
    private String County;
    private String Street;
    private String Community;
    private String Logo;

    public ParkBean() {
    }

    public ParkBean(String id, String name, String address, String tel, String xCoordinate, String yCoordinate,
                    String county, String street, String community, String logo) {
        Id = id;
        Name = name;
        Address = address;
        Tel = tel;
        this.xCoordinate = xCoordinate;
        this.yCoordinate = yCoordinate;
        County = county;
        Street = street;
        Community = community;
        Logo = logo;
    }

    /**
     * Must read in exactly the order writeToParcel writes: a new field has to go at the same
     * position in both, or every later field shifts by one.
     */
    protected ParkBean(Parcel in) {
        Id = in.readString();
        Name = in.readString();
        Address = in.readString();
        Tel = in.readString();
        xCoordinate = in.readString();
        yCoordinate = in.readString();
        County = in.readString();
        Street = in.readString();
        Community = in.readString();
        Logo = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR, so it must stay public and static.
     */
    public static final Creator<ParkBean> CREATOR = new Creator<ParkBean>() {
        @Override
        public ParkBean createFromParcel(Parcel in) {
            return new ParkBean(in);
        }

        @Override
        public ParkBean[] newArray(int size) {
            return new ParkBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(Name);
        dest.writeString(Address);
        dest.writeString(Tel);
        // Coordinates are written as the strings they hold, so a blank or non-numeric coordinate
        // comes out of the round trip unchanged.
        dest.writeString(xCoordinate);
        dest.writeString(yCoordinate);
        dest.writeString(County);
        dest.writeString(Street);
        dest.writeString(Community);
        dest.writeString(Logo);
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getAddress() {
        return Address;
    }

    public String getTel() {
        return Tel;
    }

    public String getXCoordinate() {
        return xCoordinate;
    }

    public String getYCoordinate() {
        return yCoordinate;
    }

    public String getCounty() {
        return County;
    }

    public String getStreet() {
        return Street;
    }

    public String getCommunity() {
        return Community;
    }

    public String getLogo() {
        return Logo;
    }
}
