/*
 * Describes a service location, which can be built in two ways. Gson can fill it through the
 * public no-arg constructor and the @SerializedName keys, or serviceLocations can parse an
 * org.json array through the private constructor. The flags feed getLocationTypeString, the
 * address fields feed getLocationCityString and getAddressString, and the coordinate strings are
 * parsed only when getLocation is called. The formatting methods call isEmpty on zip, city and
 * street, so those fields must be non-null.
 */
package de.teldeno.serviceapp.model;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import de.teldeno.serviceapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceLocation implements ServiceLocationListItem, Serializable {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("subTitle")
    private String mSubTitle;

    @SerializedName("city")
    private String mCity;

    @SerializedName("zip")
    private String mZip;

    @SerializedName("poBox")
    private String mPoBox;

    @SerializedName("street")
    private String mStreet;

    @SerializedName("email")
    private List<String> mEmail;

    @SerializedName("phone")
    private String mPhone;

    @SerializedName("fax")
    private String mFax;

    @SerializedName("website")
    private List<String> mWebsite;

    @SerializedName("isDistributor")
    private boolean mIsDistributor;

    @SerializedName("isProduction")
    private boolean mIsProduction;

    @SerializedName("isRetailer")
    private boolean mIsRetailer;

    @SerializedName("isGreenpoint")
    private boolean mIsGreenPoint;

    @SerializedName("isAuthorizedRetailer")
    private boolean mIsAuthorizedRetailer;

    @SerializedName("isAuthorizedDistributor")
    private boolean mIsAuthorizedDistributor;

    /**
     * Both spellings of this key are accepted. getIsSubCompany reads this field only when the
     * "isSubcompany" field is null.
     */
    @SerializedName("isSubCompany")
    private Boolean mIsSubCompany;

    /**
     * Filled only by Gson. The JSON constructor stores either spelling in mIsSubCompany and leaves
     * this field null.
     */
    @SerializedName("isSubcompany")
    private Boolean mIsSubcompany;

    @SerializedName("isCentralHeadquarter")
    private boolean mIsCentralHeadquarter;

    @SerializedName("isTeldenoLocation")
    private boolean mIsTeldenoLocation;

    /**
     * Boxed, so Gson leaves it null when the key is absent; isAfterSalesServices then returns
     * false.
     */
    @SerializedName("isAfterSalesServices")
    private Boolean mIsAfterSalesServices;

    /**
     * Kept as text and converted only in getLocation, through fixCoordinate.
     */
    @SerializedName("latitude")
    private String mLatitude;

    @SerializedName("longitude")
    private String mLongitude;

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getCity() {
        return mCity;
    }

    public String getZip() {
        return mZip;
    }

    public String getPoBox() {
        return mPoBox;
    }

    public String getStreet() {
        return mStreet;
    }

    public List<String> getEmail() {
        return mEmail;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getFax() {
        return mFax;
    }

    public List<String> getWebsite() {
        return mWebsite;
    }

    private boolean getIsDistributor() {
        return mIsDistributor;
    }

    private boolean getIsProduction() {
        return mIsProduction;
    }

    private boolean getIsRetailer() {
        return mIsRetailer;
    }

    public boolean isGreenPoint() {
        return mIsGreenPoint;
    }

    public boolean isAfterSalesServices() {
        return mIsAfterSalesServices != null && mIsAfterSalesServices;
    }

    public boolean isAuthorizedRetailer() {
        return mIsAuthorizedRetailer;
    }

    public boolean isTeldenoLocation() {
        return mIsTeldenoLocation;
    }

    public boolean isCentralHeadquarter() {
        return mIsCentralHeadquarter;
    }

    public boolean isAuthorizedDistributor() {
        return mIsAuthorizedDistributor;
    }

    /**
     * Each coordinate is parsed on its own. One that does not parse becomes 0, so a bad latitude
     * alone gives (0, longitude).
     */
    public LatLng getLocation() {
        double latitude = fixCoordinate(mLatitude);
        double longitude = fixCoordinate(mLongitude);

        return new LatLng(latitude, longitude);
    }

    /**
     * Examples: "+-12.5" becomes "-12.5", and "12.5+" becomes "12.5". A single leading '+' is left
     * alone, since Double.valueOf accepts it. The coordinate must be non-null, because only
     * NumberFormatException is caught.
     */
    private double fixCoordinate(String coordinate) {
        // strip a stray leading or trailing '+' before parsing
        if (coordinate.startsWith("+-")) {
            coordinate = coordinate.substring(1);
        }
        if (coordinate.endsWith("+")) {
            coordinate = coordinate.substring(0, coordinate.length() - 1);
        }

        try {
            return Double.valueOf(coordinate);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Prefers the "isSubcompany" value, then "isSubCompany". When neither is set, the result is
     * false.
     */
    private boolean getIsSubCompany() {
        if (mIsSubcompany != null) {
            return mIsSubcompany;
        }
        if (mIsSubCompany != null) {
            return mIsSubCompany;
        }
        return false;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    /**
     * Joins zip and city with one space, adding the space only when both are non-empty. Zip
     * "12345" and city "Springfield" give "12345 Springfield". An empty zip gives "Springfield"
     * alone.
     */
    public String getLocationCityString() {
        StringBuilder result = new StringBuilder();

        if (!this.getZip().isEmpty()) {
            result.append(this.getZip());
        }

        if (!this.getCity().isEmpty()) {
            if (result.length() > 0) {
                result.append(" ");
            }
            result.append(this.getCity());
        }

        return result.toString();
    }

    /**
     * Adds a label for each set flag in a fixed order: sub company, retailer, production,
     * distributor, green point, authorized retailer. Labels are separated by ", ", with no
     * separator before the first one. The authorized-distributor, headquarter, Teldeno-location
     * and after-sales flags add nothing here.
     */
    public String getLocationTypeString(Context context) {
        StringBuilder result = new StringBuilder();

        if (this.getIsSubCompany()) {
            result.append(context.getString(R.string.sub_company));
        }

        if (this.getIsRetailer()) {
            if (result.length() > 0) {
                result.append(", ");
            }
            result.append(context.getString(R.string.retailer));
        }

        if (this.getIsProduction()) {
            if (result.length() > 0) {
                result.append(", ");
            }
            result.append(context.getString(R.string.production));
        }

        if (this.getIsDistributor()) {
            if (result.length() > 0) {
                result.append(", ");
            }
            result.append(context.getString(R.string.distributor));
        }

        if (this.isGreenPoint()) {
            if (result.length() > 0) {
                result.append(", ");
            }
            result.append(context.getString(R.string.green_point));
        }

        if (this.isAuthorizedRetailer()) {
            if (result.length() > 0) {
                result.append(", ");
            }
            result.append(context.getString(R.string.auth_service_center));
        }

        return result.toString();
    }

    /**
     * The newline is added only after a non-empty street, so an empty street gives just the city
     * line. Street "Main St 1" with "12345 Springfield" gives "Main St 1\n12345 Springfield".
     */
    public String getAddressString() {
        StringBuilder result = new StringBuilder();

        if (!getStreet().isEmpty()) {
            result.append(this.getStreet());
        }

        if (!result.toString().isEmpty()) {
            result.append("\n");
        }
        if (!this.getLocationCityString().isEmpty()) {
            result.append(this.getLocationCityString());
        }

        return result.toString();
    }

    /**
     * Used by Gson, which then sets the fields by reflection.
     */
    public ServiceLocation(){

    }

    /**
     * Every key read with getString or getJSONArray is required; a missing one throws
     * JSONException and serviceLocations drops the whole entry. Only isAuthorizedDistributor,
     * isAfterSalesServices and isCentralHeadquarter are optional, and each defaults to false when
     * missing.
     */
    private ServiceLocation(JSONObject jsonObject) throws JSONException {
        this.mTitle = jsonObject.getString("title");
        this.mSubTitle = jsonObject.getString("subTitle");
        this.mCity = jsonObject.getString("city");
        this.mZip = jsonObject.getString("zip");
        this.mPoBox = jsonObject.getString("poBox");
        this.mStreet = jsonObject.getString("street");

        this.mEmail = new ArrayList<>();
        JSONArray emailArray = jsonObject.getJSONArray("email");
        for (int i = 0; i < emailArray.length(); i++) {
            mEmail.add(emailArray.getString(i));
        }

        this.mPhone = jsonObject.getString("phone");
        this.mFax = jsonObject.getString("fax");

        this.mWebsite = new ArrayList<>();
        JSONArray websiteArray = jsonObject.getJSONArray("website");
        for (int i = 0; i < websiteArray.length(); i++) {
            mWebsite.add(websiteArray.getString(i));
        }

        // A flag is true only when its value reads as "true"; any other value leaves it false.
        this.mIsDistributor = jsonObject.getString("isDistributor").equals("true");
        this.mIsProduction = jsonObject.getString("isProduction").equals("true");
        this.mIsRetailer = jsonObject.getString("isRetailer").equals("true");
        this.mIsGreenPoint = jsonObject.getString("isGreenpoint").equals("true");
        this.mIsAuthorizedRetailer = jsonObject.getString("isAuthorizedRetailer").equals("true");
        // optString gives an empty string for a missing key, so the flag ends up false instead of
        // throwing.
        this.mIsAuthorizedDistributor = jsonObject.optString("isAuthorizedDistributor").equals("true");
        // Always non-null on this path, unlike the Gson path, where the key can be missing.
        this.mIsAfterSalesServices = jsonObject.optString("isAfterSalesServices").equals("true");

        this.mIsSubCompany = false;
        try {
            // The lower-case spelling is tried first. If it is missing, the camel-case key is
            // read, and if both are missing that second getString throws out of the constructor.
            this.mIsSubCompany = jsonObject.getString("isSubcompany").equals("true");
        } catch (JSONException e) {
            this.mIsSubCompany = jsonObject.getString("isSubCompany").equals("true");
        }

        try {
            // Optional, like isAuthorizedDistributor and isAfterSalesServices; when it is missing
            // it defaults to false.
            this.mIsCentralHeadquarter = jsonObject.getString("isCentralHeadquarter").equals("true");
        } catch (JSONException e) {
            this.mIsCentralHeadquarter = false;
        }

        // Required; a missing key makes serviceLocations skip this entry.
        this.mIsTeldenoLocation = jsonObject.getString("isTeldenoLocation").equals("true");

        this.mLatitude = jsonObject.getString("latitude");
        this.mLongitude = jsonObject.getString("longitude");
    }

    /**
     * Builds the list in array order and drops any element that is not an object or lacks a
     * required key. An empty array gives an empty list.
     */
    public static ArrayList<ServiceLocation> serviceLocations(JSONArray jsonArray) {
        ArrayList<ServiceLocation> serviceLocations = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            ServiceLocation serviceLocation;
            try {
                serviceLocation = new ServiceLocation(jsonArray.getJSONObject(i));
            } catch (JSONException e) {
                continue;
            }
            serviceLocations.add(serviceLocation);
        }
        return serviceLocations;
    }
}
