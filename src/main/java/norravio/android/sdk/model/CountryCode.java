/*
 * Immutable pair of a country name and its calling code, made Parcelable so it can travel in
 * Intents and Bundles. writeToParcel and the Parcel constructor handle country first and code
 * second. CREATOR is the factory Android uses to rebuild instances.
 */
package norravio.android.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country and its telephone calling code, e.g. "China" and "+86".
 */
public class CountryCode implements Parcelable {

    private final String country;
    private final String code;

    public CountryCode(String country, String code) {
        this.country = country;
        this.code = code;
    }

    /**
     * Reads in the order writeToParcel writes; changing the order on either side would swap the
     * name and the code.
     */
    protected CountryCode(Parcel in) {
        country = in.readString();
        code = in.readString();
    }

    /**
     * The code sign-up starts with.
     */
    public static CountryCode getChinaCode() {
        // Makes a new instance on each call, with a fixed English name, whereas the asset read
        // gives names in the current language.
        return new CountryCode("China", "+86");
    }

    public String getCountry() {
        return country;
    }

    public String getCode() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(code);
    }

    public static final Creator<CountryCode> CREATOR = new Creator<CountryCode>() {
        @Override
        public CountryCode createFromParcel(Parcel in) {
            return new CountryCode(in);
        }

        @Override
        public CountryCode[] newArray(int size) {
            return new CountryCode[size];
        }
    };
}
