/*
 * Holds one product record that Gson fills from JSON by the key named in each @SerializedName. The
 * getters return the fields as stored, so a key missing from the JSON reads back as null. The
 * document lists and action list hold ProductInformationDocument and ProductInformationAction
 * items, which are Serializable like this class.
 */
package de.teldeno.serviceapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ProductInformation implements Serializable {

	@SerializedName("verified")
	private Boolean mVerified;

	@SerializedName("language")
	private String mLanguage;

	@SerializedName("imageUrl")
	private String mImageUrl;

	@SerializedName("ecodesign")
	private List<ProductInformationDocument> mEcoDesign;

	@SerializedName("declarations")
	private List<ProductInformationDocument> mDeclarations;

	@SerializedName("warrantyStart")
	private Date mWarrantyStartDate;

	@SerializedName("serialNumber")
	private String mSerialNumber;

	@SerializedName("warrantyEnabled")
	private Boolean mWarrantyEnabled;

	@SerializedName("name")
	private String mName;

	@SerializedName("documentation")
	private List<ProductInformationDocument> mDocumentation;

	@SerializedName("actions")
	private List<ProductInformationAction> mActions;

	public String getLanguage() {
		return mLanguage;
	}

	public String getName() {
		return mName;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public String getSerialNumber() {
		return mSerialNumber;
	}

	/**
	 * Boxed, so this is null when "verified" is missing. Unboxing it straight into a boolean would
	 * then throw a NullPointerException.
	 */
	public Boolean getVerified() {
		return mVerified;
	}

	/**
	 * Also boxed: test it against null before using it as a condition.
	 */
	public Boolean getWarrantyEnabled() {
		return mWarrantyEnabled;
	}

	public Date getWarrantyStartDate() {
		return mWarrantyStartDate;
	}

	public List<ProductInformationDocument> getEcoDesign() {
		return mEcoDesign;
	}

	public List<ProductInformationDocument> getDocumentation() {
		return mDocumentation;
	}

	public List<ProductInformationDocument> getDeclarations() {
		return mDeclarations;
	}

	public List<ProductInformationAction> getActions() {
		return mActions;
	}
}
