/*
 * Wraps the outcome of resolving a scan. It holds product information, a web page or an error, and
 * getType picks one kind from whichever of these is set.
 */
package de.teldeno.serviceapp.model;

import de.teldeno.serviceapp.network.api.ApiController;

public class ScanResult {

	public enum Type {
		VERIFICATION,
		WEBSITE,
		INVALID,
		UNKNOWN
	}

	private ProductInformation mProductInformation;
	private Throwable mThrowable;
	private WebPage mWebPage;

	public ProductInformation getProductInformation() {
		return mProductInformation;
	}

	public Throwable getThrowable() {
		return mThrowable;
	}

	public WebPage getWebPage() {
		return mWebPage;
	}

	public ScanResult(ProductInformation productInformation, Throwable throwable, WebPage webPage) {
		mProductInformation = productInformation;
		mThrowable = throwable;
		mWebPage = webPage;
	}

	/**
	 * The checks run in a fixed order: web page first, then product information, then the
	 * invalid-code error. If both a web page and product information are present, the result is
	 * WEBSITE. A null throwable with no data gives UNKNOWN.
	 */
	public Type getType() {
		if (mWebPage != null) {
			return Type.WEBSITE;
		} else if (mProductInformation != null) {
			return Type.VERIFICATION;
		} else if (isScanResultInvalid()) {
			return Type.INVALID;
		}

		return Type.UNKNOWN;
	}

	/**
	 * True only for an ApiController.ApiCallException with status code 400 and error code 1000.
	 * Any other throwable, or none, gives false.
	 */
	public boolean isScanResultInvalid() {
		return mThrowable instanceof ApiController.ApiCallException && ((ApiController.ApiCallException) mThrowable).getStatusCode() == 400
				&& ((ApiController.ApiCallException) mThrowable).getErrorCode() == 1000;
	}
}
